package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.device.AppUtil;

/***
 * sdk config
 *
 */

public class SdkSettings
{
	private static final String TAG = SdkSettings.class.getSimpleName();
    
    private static SdkSettings  instance    = null;

	private boolean initialized = false;
	private String appKey, callbackUrl;
    private String defaultChannel = "nnwl", channelName = "";
    private boolean payEnabled = false, splashEnabled = true, landscape =false;
    private int loginType = 0; // login type
    private boolean reserved = false;
    private String authToken = "";
    // game
    private String roleId, serverId, playerName;
    // state of pay
    private String orderId, payChannel, productId;
    private String extraData;
    // login state
    private String sessionToken;
    private boolean loggedIn = false;
    private boolean floatWindowEnabled = true;
    private boolean forceUpdate = false;
    // status code
    private int status;
    private static String sharedValue = "";

    public static SdkSettings getInstance() {
        if (AppUtil.isNull(instance)) {
            instance = new SdkSettings();
        }
		return instance;
	}

    public static void reset() {
        boolean loggedIn = false, forceUpdate = false, floatWindowEnabled = false, initialized = false;
        int status = 0;
        String sessionToken = null, defaultChannel = "", channelName = "", authToken = "";
        boolean payEnabled = false;

        if (instance != null) {
            status = instance.getStatus();
            sessionToken = instance.getSessionToken();
            loggedIn = instance.getLoggedIn();
            floatWindowEnabled = instance.getFloatWindowEnabled();
            forceUpdate = instance.getForceUpdate();
            initialized = instance.getInitialized();
            authToken = instance.getAuthToken();
            channelName = instance.getChannelName();
            defaultChannel = instance.getDefaultChannel();
            payEnabled = instance.getPayEnabled();
        }

        instance = null;
        getInstance().setStatus(status);
        getInstance().setSessionToken(sessionToken);
        getInstance().setDefaultChannel(defaultChannel);
        getInstance().setChannelName(channelName);
        getInstance().setLoggedIn(loggedIn);
        getInstance().setForceUpdate(forceUpdate);
        getInstance().setFloatWindowEnabled(floatWindowEnabled);
        getInstance().setInitialized(initialized);
        getInstance().setAuthToken(authToken);
        getInstance().setPayEnabled(payEnabled);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSessionToken(String token) {
        this.sessionToken = token;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setFloatWindowEnabled(boolean enabled) {
        this.floatWindowEnabled = enabled;
    }

    public boolean getFloatWindowEnabled() {
        return this.floatWindowEnabled;
    }

    public void setForceUpdate(boolean enabled) {
        this.forceUpdate = enabled;
    }

    public boolean getForceUpdate() {
        return this.forceUpdate;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean getLoggedIn() {
        return this.loggedIn;
    }

    public void setDefaultChannel(String channel) {
        this.defaultChannel = channel;
    }

    public String getDefaultChannel() {
        return (AppUtil.isNull(defaultChannel) || AppUtil.isEmpty(defaultChannel)) ? "nnwl" : defaultChannel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return (AppUtil.isNull(channelName) || AppUtil.isEmpty(channelName)) ? getDefaultChannel() : channelName;
    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public void setPayEnabled(boolean enabled) {
        this.payEnabled = enabled;
    }

    public boolean getPayEnabled() {
        return this.payEnabled;
    }

    public void setSharedValue(String value) {
        SdkSettings.sharedValue = value;
    }

    public void setLandscape(boolean enabled) {
        this.landscape = enabled;
    }

    public boolean getLandscape() {
        return this.landscape;
    }

    public void setSplashEnabled(boolean enabled) {
        this.splashEnabled = enabled;
    }

    public boolean getSplashEnabled() {
        return this.splashEnabled;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean getInitialized() {
        return this.initialized;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setCallbackUrl(String url) {
        this.callbackUrl = url;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setPlayerName(String name) {
        this.playerName = name;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return this.authToken;
    }
}
