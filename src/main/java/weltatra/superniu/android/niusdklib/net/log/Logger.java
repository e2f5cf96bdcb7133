/*
 * Shared logging helper that holds the tag strings and a formatter for request timestamps. Callers
 * get the single instance through getInstance.
 */
package weltatra.superniu.android.niusdklib.net.log;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class Logger {
    public static String requestTag = "WeltaTraRequest";
    public static String enterTag = "WeltaTraEnter";
    public static String TAG = "BaseRequest";
    private static Logger instance;
    String pattern = "yyyy-MM-dd HH:mm:ss";

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

    /**
     * Checks for null both before and after taking the class lock. Only calls made before the
     * instance exists take the lock, and only one instance is created.
     */
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void log(final String tag, final String msg) {
    }

    public String timestamp() {
        try {
            // Produces text such as year-month-day hours:minutes:seconds for the current time. It
            // returns an empty string if formatting throws.
            return dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
