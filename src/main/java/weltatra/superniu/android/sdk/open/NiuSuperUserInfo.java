package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AppUtil;

/**
 * 用户信息实体
 */
public class NiuSuperUserInfo {

	private static NiuSuperUserInfo instance;

	public static NiuSuperUserInfo getInstance() {
		if (instance == null)
			instance = new NiuSuperUserInfo();
		return instance;
	}

	/**
	 * 获取用户id
	 */
	public String getUserId() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getAppKey()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getAppKey())) {
			if (SdkSettings.getInstance().getAppKey().contains("_[]")) {
				return SdkSettings.getInstance().getAppKey();
			} else {
				return SdkSettings.getInstance().getAppKey() + "_[]" + SdkSettings.getInstance().getDefaultChannel();
			}
		} else {
			return "";
		}
	}

	/**
	 * 获取用户token
	 */
	public String getUserToken() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getCallbackUrl()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getCallbackUrl())) {
			return SdkSettings.getInstance().getCallbackUrl();
		} else {
			return "";
		}
	}

	/**
	 * 获取用户昵称
	 */
	public String getNickName() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getProductId()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getProductId())) {
			return SdkSettings.getInstance().getProductId();
		} else {
			return "";
		}
	}

	/**
	 * 获取用户登录渠道
	 */
	public String getChannel() {
		return SdkSettings.getInstance().getDefaultChannel();
	}

	/**
	 * 是否实名制
	 */
	public boolean isIdVerify() {
		return SdkSettings.getInstance().getLandscape();
	}

	/**
	 * 获取用户年龄
	 */
	public int getUserAge() {
		return SdkSettings.getInstance().getLoginType();
	}

	/**
	 * 是否成年
	 */
	public boolean isAdult() {
		if (SdkSettings.getInstance().getLoginType() >= 18) {
			return true;
		} else {
			return false;
		}
	}

}
