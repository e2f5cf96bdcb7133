/*
 * Serializable request data for a payment. The caller fills order, product, amount and role fields
 * through setters, and most getters hand them back. The user, role and server identity getters
 * read current values from SdkSettings instead of the fields, so they always reflect the SDK's
 * stored session. Fields start as empty strings or zero, and the multiplier starts at 1.
 */
package weltatra.superniu.android.sdk.open;

import java.io.Serializable;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * @description:计费请求参数
 */
public class NiuSuperPayParams implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after fields are added or removed.
	 */
	private static final long serialVersionUID = -762043517802661732L;

	String userId = "";
	String gameName = "";
	String roleId = "";
	String roleName = "";
	String serverId = "";
	String serverName = "";
	int roleLevel = 0;
	int restCoinNum = 0;// 可用余币
	int payAmount = 0;

	String payCPOrder = "";
	String currencyName = "";
	String goodCode = "";
	String orderDesc = "";
	int goodCount = 0;
	String payExpandData = "";
	String niuOrderId = "";

	int goodMultiple = 1;// 计费倍率

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayCPOrder(String payCPOrder) {
		this.payCPOrder = payCPOrder;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setGoodCode(String goodCode) {
		this.goodCode = goodCode;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}

	public void setPayExpandData(String payExpandData) {
		this.payExpandData = payExpandData;
	}

	/**
	 * Returns the user id held in SdkSettings, not the userId field stored by setUserId.
	 */
	public String getUserId() {
		return SdkSettings.getInstance().getUserId();
	}

	public String getGameName() {
		return gameName;
	}

	/**
	 * Like the user id getter, this and the following three getters read SdkSettings. setRoleId,
	 * setRoleName, setServerId and setServerName do not change what they return.
	 */
	public String getRoleId() {
		return SdkSettings.getInstance().getRoleId();
	}

	public String getRoleName() {
		return SdkSettings.getInstance().getRoleName();
	}

	public String getServerId() {
		return SdkSettings.getInstance().getServerId();
	}

	public String getServerName() {
		return SdkSettings.getInstance().getServerName();
	}

	public int getPayAmount() {
		return payAmount;
	}

	public String getPayCPOrder() {
		return payCPOrder;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getGoodCode() {
		return goodCode;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public String getPayExpandData() {
		return payExpandData;
	}

	/**
	 * Empty until setNiuOrderId is called; nothing else in this class sets it.
	 */
	public String getNiuOrderId() {
		return niuOrderId;
	}

	public void setNiuOrderId(String orderId) {
		niuOrderId = orderId;
	}

	public int getRestCoinNum() {
		return restCoinNum;
	}

	public void setRestCoinNum(int num) {
		restCoinNum = num;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	/** 获取计费倍率 **/
	public int getGoodMultiple() {
		return goodMultiple;
	}

	/** 设置计费倍率 **/
	public void setGoodMultiple(int multiple) {
		goodMultiple = multiple;
	}
}
