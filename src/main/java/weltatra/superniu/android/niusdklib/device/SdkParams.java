/*
 * Builds the device and app query string sent with requests, plus a signed variant. The app id,
 * channel and key come from SdkSettings, and the OAID comes from preferences.
 */
package weltatra.superniu.android.niusdklib.device;

import android.os.Build;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * 设备与应用参数（k=v&k=v），随请求头 User-Agent1 发送
 */
public class SdkParams {

    /**
     * The oaid field is empty until NNGAME_MIIT_MDID has been stored in the default preferences.
     * AppHelper's context must already be set.
     */
    public static String buildParams() {
        return "app_id=" + SdkSettings.getInstance().getAppId()
                + "&channel=" + SdkSettings.getInstance().getChannelName()
                + "&app_ver=" + AppHelper.getVersionName()
                + "&sdk_ver=1.2020.04.12"
                + "&oaid=" + PrefsManager.getDefaultInstance().getString("NNGAME_MIIT_MDID", "")
                + "&mac=" + AppHelper.getWifiMacAddress()
                + "&model=" + Build.MODEL
                + "&os_ver=" + Build.VERSION.RELEASE;
    }

    public static String getExtraParams() {
        return buildParams();
    }

    public static String buildDefaultParams() {
        return buildParams();
    }

    public static String getSignedParams() {
        String params = buildParams();
        // For a query P and app key K, this appends "&sign=" followed by hashLowerCase(P + K), 32
        // lowercase hex digits. The key itself is never included in the string.
        return params + "&sign=" + EncodeUtil.hashLowerCase(params + SdkSettings.getInstance().getAppKey());
    }
}
