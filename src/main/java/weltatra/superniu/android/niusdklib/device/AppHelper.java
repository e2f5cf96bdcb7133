/*
 * Static helpers built on one process-wide Context that setContext must provide before any other
 * call. Resource lookups, toasts, version and MAC reads all use it. Resource ids are resolved at
 * runtime by name and type through AppUtil, and meta-data values are read from the manifest on
 * each call. One progress dialog and the last accepted click time are also shared statically.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 应用上下文、资源、提示与配置
 */
public class AppHelper {
    /**
     * Set by SdkInitializer.init. Every lookup below dereferences it, so a call made before that
     * throws a NullPointerException.
     */
    private static Context context;
    /**
     * At most one progress dialog is tracked at a time.
     */
    private static ProgressDialog progressDialog = null;
    private static long lastClickTime = 0;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Looks a resource up by name in this app's own package. For example,
     * getViewId("niusuper_close_menu_btn") asks for type "id".
     */
    private static int getId(String name, String type) {
        return AppUtil.getResourceId(context, context.getPackageName(), name, type);
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getDimenResId(String name) {
        return getId(name, "dimen");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getColorResId(String name) {
        return getId(name, "color");
    }

    /**
     * Resolves an id of resource type string, the lookup getString uses.
     */
    public static int getResourceId(String name) {
        return getId(name, "string");
    }

    public static int getStyleResId(String name) {
        return getId(name, "style");
    }

    public static String getString(String name) {
        return getStringRes(getResourceId(name));
    }

    public static String getStringByName(String name) {
        return getString(name);
    }

    public static String getStringByName(int id) {
        return getStringRes(id);
    }

    public static String getStringRes(int id) {
        return context.getString(id);
    }

    public static void showToast(int id) {
        showToast(getStringRes(id));
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 应用宝(yyb)渠道不弹提示 */
    public static void showToastUnlessYyb(CharSequence msg) {
        // Only the exact channel value "yyb" suppresses the toast.
        if (!"yyb".equals(getChannel(context))) {
            showToast(String.valueOf(msg));
        }
    }

    public static void showProgressDialog(Context ctx, String title, String msg, boolean indeterminate, boolean cancelable) {
        // The tracked dialog is dismissed first, so showing a new one never leaves an older dialog
        // on screen untracked.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(ctx, title, msg, indeterminate, cancelable);
    }

    public static void showProgressDialogRes(Context ctx, int id) {
        showProgressDialog(ctx, "", getStringRes(id), false, false);
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog is tracked. Clearing the field makes a second call a no-op.
        if (AppUtil.isNotNull(progressDialog)) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static String getChannel(Context ctx) {
        return AppUtil.getMetaData(ctx, "NNGAME_CHANNEL");
    }

    /** UC 游戏 id */
    public static String getGameId(Context ctx) {
        return AppUtil.getMetaData(ctx, "UC_GAME_ID");
    }

    public static String getSdkUrl(Context ctx) {
        return AppUtil.getMetaData(ctx, "NNGAME_SDK_URL");
    }

    public static String getReportUrl(Context ctx) {
        return AppUtil.getMetaData(ctx, "NNGAME_REPORT_URL");
    }

    public static String getInsUrl(Context ctx) {
        return AppUtil.getMetaData(ctx, "NNGAME_INS_URL");
    }

    public static String getVersionName() {
        try {
            // Any failure yields an empty string rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMacAddress() {
        try {
            // If the Wi-Fi service or its connection info cannot be read, the result is an empty
            // string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** 防止连续点击 */
    public static boolean isClickAllowed() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // A click less than 1000 ms after the last accepted one is refused and does not move the
        // window. For example, after a click accepted at 5000, a click at 5800 is refused and one
        // at 6000 is accepted. A value of 0 means no click has been accepted yet.
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void killAppProcesses(Context ctx) {
        // Finishes the activity when one is given, then kills this process, so code after the call
        // does not run.
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
