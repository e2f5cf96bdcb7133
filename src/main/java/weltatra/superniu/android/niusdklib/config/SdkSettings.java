/*
 * Holds process-wide SDK state in one lazily created instance: app credentials, channel, login and
 * feature flags, and user and role details. Values are read and written through plain getters and
 * setters, except the two channel getters, which substitute a default when unset. reset replaces
 * the instance with a fresh one that keeps only the app, channel, login, log, update, init,
 * auth-token and pay settings, and clears the user, role, age and verification data.
 */
package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.device.AppUtil;

/***
 * sdk config
 *
 */

public class SdkSettings
{
	private static final String TAG = SdkSettings.class.getSimpleName();
    
    /**
     * Created by getInstance and replaced by reset, so callers should fetch it again after reset
     * rather than keep a reference; an old reference no longer receives updates.
     */
    private static SdkSettings  instance    = null;

	private boolean initialized = false;
	private String userId, userToken;
    /**
     * channelName starts empty, so getChannelName falls back to the default channel until a name
     * is set.
     */
    private String defaultChannel = "nnwl", channelName = "";
    private boolean payEnabled = false, splashEnabled = true, idVerified =false;
    /**
     * Stays 0 until setUserAge is called; nothing here tells an unset age apart from an age of 0.
     */
    private int userAge = 0; // user age
    private boolean reserved = false;
    private String authToken = "";
    // game
    private String roleName, serverId, serverName;
    // role and user
    private String roleLevel, roleId, nickName;
    private String extraData;
    // app key and login state
    private String appKey;
    private boolean loggedIn = false;
    private boolean logEnabled = true;
    private boolean forceUpdate = false;
    // app id
    private int appId;
    /**
     * Static, so it belongs to the class rather than the instance and survives reset.
     */
    private static String sharedValue = "";

    /**
     * Creates the instance on first use, checked through AppUtil.isNull; later calls return the
     * same object until reset.
     */
    public static SdkSettings getInstance() {
        if (AppUtil.isNull(instance)) {
            instance = new SdkSettings();
        }
		return instance;
	}

    public static void reset() {
        // These defaults apply when no instance exists yet. logEnabled is false here while a new
        // instance starts with true, so calling reset before any getInstance leaves logging off.
        boolean loggedIn = false, forceUpdate = false, logEnabled = false, initialized = false;
        int appId = 0;
        String appKey = null, defaultChannel = "", channelName = "", authToken = "";
        boolean payEnabled = false;

        if (instance != null) {
            appId = instance.getAppId();
            appKey = instance.getAppKey();
            loggedIn = instance.getLoggedIn();
            logEnabled = instance.getLogEnabled();
            forceUpdate = instance.getForceUpdate();
            initialized = instance.getInitialized();
            authToken = instance.getAuthToken();
            // Copies go through the getters, so fallback values are what gets stored: an empty
            // channelName comes back as the default channel and is saved as that string.
            channelName = instance.getChannelName();
            defaultChannel = instance.getDefaultChannel();
            payEnabled = instance.getPayEnabled();
        }

        // Dropping the instance resets every field not copied above; userId, roleId, userAge and
        // idVerified return to their initial values, and splashEnabled goes back to true.
        instance = null;
        getInstance().setAppId(appId);
        getInstance().setAppKey(appKey);
        getInstance().setDefaultChannel(defaultChannel);
        getInstance().setChannelName(channelName);
        getInstance().setLoggedIn(loggedIn);
        getInstance().setForceUpdate(forceUpdate);
        getInstance().setLogEnabled(logEnabled);
        getInstance().setInitialized(initialized);
        getInstance().setAuthToken(authToken);
        getInstance().setPayEnabled(payEnabled);
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean getLogEnabled() {
        return this.logEnabled;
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
        // Null and empty both yield the built-in default, so setDefaultChannel("") cannot make
        // this return an empty string.
        return (AppUtil.isNull(defaultChannel) || AppUtil.isEmpty(defaultChannel)) ? "nnwl" : defaultChannel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        // Falls back to getDefaultChannel, so when neither value is set the result is the built-in
        // default.
        return (AppUtil.isNull(channelName) || AppUtil.isEmpty(channelName)) ? getDefaultChannel() : channelName;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getUserAge() {
        return this.userAge;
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

    public void setIdVerified(boolean idVerified) {
        this.idVerified = idVerified;
    }

    public boolean getIdVerified() {
        return this.idVerified;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return this.nickName;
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
