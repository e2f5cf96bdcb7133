/*
 * Mutable holder for role and account data that a game reports. Setters store each value, and
 * getters return it unchanged, except the party name getter, which substitutes default text.
 * Defaults ensure an unset field still has a value: empty strings, zero levels, guild id "0" and a
 * placeholder guild name.
 */
package weltatra.superniu.android.sdk.open;

import java.util.HashMap;

import weltatra.superniu.android.niusdklib.device.AppUtil;

/**
 * @description:上报数据实体
 */
public class NiuSuperUpLoadData {

	/**
	 * Kind of report. The default 1 matches NiuSuperSDKCode.UPLAODDATA.ROLE_LOGIN, and the other
	 * constants there run from 2 to 8.
	 */
	int uploadType = 1;// 上报类型 1登陆

	String userID = "";
	String serverID = "";
	String serverName = "";
	int vipLevel = 0;

	// 帮派
	String partyName = "";

	// 角色信息
	String roleId = "";
	String roleName = "";
	/**
	 * Creation and level-change times are kept as strings; no format is enforced here.
	 */
	String roleCTime = "";
	int roleLevel = 0;
	String roleLevelMTime = "";
	// 公会:

	String guildId = "0";
	String guildName = "无";
	int guildLevel = 0;
	String guildLeader = "";

	// 战斗力
	long power = 0;

	/**
	 * Starts as true, so a caller that never sets it reports role creation.
	 */
	boolean creatRole = true;// 是否是创建角色
	/**
	 * Has no default and stays null until setMap is called, so readers of getMap must handle null.
	 */
	HashMap<String, String> map;
	
	int restCoinNum = 0;// 余币
	
	String attach = "";

	/*
	 * //////////////get set////////////////////
	 */

	public int getUploadType() {
		return uploadType;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyName() {
		// A null or empty name is replaced with the default text and written back to the field, so
		// later calls return that text even if setPartyName was never called.
		if (AppUtil.isNull(partyName) || AppUtil.isEmpty(partyName)) {
			partyName = "无帮派";
		}
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public String getGuildId() {
		return guildId;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public int getGuildLevel() {
		return guildLevel;
	}

	public void setGuildLevel(int guildLevel) {
		this.guildLevel = guildLevel;
	}

	public String getGuildLeader() {
		return guildLeader;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public boolean isCreatRole() {
		return creatRole;
	}

	public void setCreatRole(boolean creatRole) {
		this.creatRole = creatRole;
	}
	
	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public int getRestCoinNum() {
		return restCoinNum;
	}

	public void setRestCoinNum(int restCoinNum) {
		this.restCoinNum = restCoinNum;
	}
	
}
