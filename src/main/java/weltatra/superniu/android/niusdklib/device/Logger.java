package weltatra.superniu.android.niusdklib.device;

import android.util.Log;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * 日志管理类
 */
public class Logger {
    public static void debug(String tag, String msg) {
        if(SdkSettings.getInstance().getFloatWindowEnabled()){
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if(SdkSettings.getInstance().getFloatWindowEnabled()){
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(SdkSettings.getInstance().getFloatWindowEnabled()){
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if(SdkSettings.getInstance().getFloatWindowEnabled()){
            Log.w(tag, msg);
        }
    }
}
