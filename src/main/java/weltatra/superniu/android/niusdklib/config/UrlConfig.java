/*
 * Builds service endpoint addresses from three base hosts held in a lazily created singleton. Each
 * base getter returns a built-in default host while its field is empty, and every endpoint method
 * appends a fixed path to one of the bases, so changing a base redirects all the endpoints built
 * on it.
 */
package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.device.AppUtil;

/***
 * url settings
 *
 */
public class UrlConfig
{
	/**
	 * An empty string means the default host is used. Set values should have no trailing slash,
	 * because every appended path starts with one.
	 */
	private String sdkUrl = "", insUrl = "", reportUrl = "";

	private static  UrlConfig instance = null;

	public static UrlConfig getInstance() {
        if (AppUtil.isNull(instance)) {
            instance = new UrlConfig();
        }
		return instance;
	}

    public String getSdkUrl() {
        // AppUtil.isEmpty decides when to fall back; with sdkUrl set to a base B, getLoginUrl
        // returns B followed by "/user/dologin".
        return (AppUtil.isEmpty(sdkUrl)) ? "https://sdk.gamesdk.example" : sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public String getInsUrl() {
        return (AppUtil.isEmpty(insUrl)) ? "https://ins.gamesdk.example" : insUrl;
    }

    public void setInsUrl(String insUrl) {
        this.insUrl = insUrl;
    }

    public String getReportUrl() {
        return (AppUtil.isEmpty(reportUrl)) ? "https://sdkr.gamesdk.example" : reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /***
     * sdk version url
     * @return  url
     */
    public String getVersionUrl() {
        // The version, pay, order and error-log endpoints all share the ins base.
        return getInsUrl().concat("/s_version.php");
    }

    /***
     * login url
     * @return url
     */
    public String getLoginUrl() {
        return getSdkUrl().concat("/user/dologin");
    }

    /***
     * device url
     * @return  url
     */
    public String getDeviceUrl() {
        // The device, role, login, logout and is-pay reports all share the report base.
        return getReportUrl().concat("/super/device");
    }

    /***
     * role url
     * @return  url
     */
    public String getRoleUrl() {
        return getReportUrl().concat("/super/role");
    }

    /***
     * super login url
     * @return  url
     */
    public String getSuperLoginUrl() {
        return getReportUrl().concat("/super/login");
    }

    /***
     * logout url
     * @return  url
     */
    public String getLogoutUrl() {
        return getReportUrl().concat("/super/logout");
    }

    public String getIsPayUrl() {
        return getReportUrl().concat("/super/is_pay");
    }

    /***
     * pay url
     * @return  url
     */
    public String getPayUrl() {
        return getInsUrl().concat("/super_pay.php");
    }

    public String getSecureOrderUrl() {
        return getInsUrl().concat("/super_secure_order.php");
    }

    public String getPayOrderUrl() {
        return getInsUrl().concat("/super_pay_order.php");
    }

    /****
     * sdk error log url
     * @return  url
     */
    public String getErrorLogUrl() {
        return getInsUrl().concat("/api/error_log.php");
    }
}
