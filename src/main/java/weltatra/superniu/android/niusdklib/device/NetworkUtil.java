/*
 * Reports whether the device has any connected network by asking the system ConnectivityManager
 * for all its network entries. It returns true at the first connected entry, and false when the
 * service or the list is missing or no entry is connected.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p/>
 * 描述： Network体检相关类
 */
public class NetworkUtil {

    private static final String tag = NetworkUtil.class.getSimpleName();

    static int retryCount = 1;

    /**判断是否有网络返回true/false*/
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
