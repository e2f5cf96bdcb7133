/*
 * Thin wrappers over android.util.Log at four levels, each writing only when SdkSettings reports
 * logging as enabled. The flag is read on every call, so a change takes effect at once, and while
 * it is off every call does nothing.
 */
package weltatra.superniu.android.niusdklib.device;

import android.util.Log;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * 日志管理类
 */
public class Logger {
    public static void debug(String tag, String msg) {
        if(SdkSettings.getInstance().getLogEnabled()){
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if(SdkSettings.getInstance().getLogEnabled()){
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(SdkSettings.getInstance().getLogEnabled()){
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if(SdkSettings.getInstance().getLogEnabled()){
            Log.w(tag, msg);
        }
    }
}
