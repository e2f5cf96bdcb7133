/*
 * Read-only view of the logged-in user, built from SdkSettings each time a getter runs and reached
 * through a lazily created singleton. Nothing is cached here, and the user id, token and nickname
 * come back as empty strings when the stored value is null or empty.
 */
package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AppUtil;

/**
 * 用户信息实体
 */
public class NiuSuperUserInfo {

	private static NiuSuperUserInfo instance;

	/**
	 * Creates the instance on the first call, without locking.
	 */
	public static NiuSuperUserInfo getInstance() {
		if (instance == null)
			instance = new NiuSuperUserInfo();
		return instance;
	}

	/**
	 * 获取用户id
	 */
	public String getUserId() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getUserId()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getUserId())) {
			// An id that already contains the separator is returned as it is; otherwise the
			// channel is appended. For example, id 123 with channel abc gives 123_[]abc.
			if (SdkSettings.getInstance().getUserId().contains("_[]")) {
				return SdkSettings.getInstance().getUserId();
			} else {
				return SdkSettings.getInstance().getUserId() + "_[]" + SdkSettings.getInstance().getDefaultChannel();
			}
		} else {
			return "";
		}
	}

	/**
	 * 获取用户token
	 */
	public String getUserToken() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getUserToken()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getUserToken())) {
			return SdkSettings.getInstance().getUserToken();
		} else {
			return "";
		}
	}

	/**
	 * 获取用户昵称
	 */
	public String getNickName() {
		if (AppUtil.isNotNull(SdkSettings.getInstance().getNickName()) && AppUtil.isNotEmpty(SdkSettings.getInstance().getNickName())) {
			return SdkSettings.getInstance().getNickName();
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
		return SdkSettings.getInstance().getIdVerified();
	}

	/**
	 * 获取用户年龄
	 */
	public int getUserAge() {
		return SdkSettings.getInstance().getUserAge();
	}

	/**
	 * 是否成年
	 */
	public boolean isAdult() {
		// Adult means a stored age of 18 or more.
		if (SdkSettings.getInstance().getUserAge() >= 18) {
			return true;
		} else {
			return false;
		}
	}

}
