/*
 * Parses a user-info response on top of the base result. parseJson copies each field from its key,
 * toJson writes the same keys back, and toString prints that JSON form. A few getters expose the
 * id, token, nickname and verify value, while isIdVerified and getAge derive a flag and a number
 * from the stored strings.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult extends BaseResult {
    private String userId;
    private String userCode;

    private String nickname;
    private String token;
    private String userDesc;
    private String avatarUrl;//头像地址
    private String loginKey;//登录密钥
    private String loginType;//登录类型
    private String clearPasswordFlag;//清除密码标识
    private String verify;
    private String isPwd;
    private String mobile;
    private String loginName;
    private String password;
    /**
     * updateTime is the only numeric field; optLong gives 0 when "updatetime" is missing or not
     * numeric.
     */
    private long updateTime;

    private String isDelete;

    private String isAutoAssign;//是否自动分配
    private String updatePasswordFlag;//修改密码标识
    private String updateEmailFlag;//修改邮箱标识
    private String isIdVerify;//实名验证标识
    /**
     * age defaults to "0", and parseJson replaces it, with an empty string when the key is
     * missing.
     */
    private String age = "0";

    private String sign;
    private String timestamp;



    public UserInfoResult() {

    }

    public UserInfoResult(JSONObject json) {
        // parseJson is called here rather than through the base constructor, so field initializers
        // such as age = "0" have already run and cannot overwrite the parsed values.
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (AppUtil.isNotEmpty(json)) {
            userId = json.optString("userid");
            userCode = json.optString("usercode");
            userDesc = json.optString("userdesc");
            token = json.optString("token");
            nickname = json.optString("nickname");
            avatarUrl = json.optString("avatarurl");
            loginKey = json.optString("loginkey");
            loginType = json.optString("logintype");
            // The JSON key is clearPasswordFlg, which differs from the field name, and toJson uses
            // the same key.
            clearPasswordFlag = json.optString("clearPasswordFlg");
            verify = json.optString("verify");
            isPwd = json.optString("ispwd");
            mobile = json.optString("mobile");
            loginName = json.optString("login_name");
            updateTime = json.optLong("updatetime");
            isDelete = json.optString("isdelete");
            isAutoAssign = json.optString("isAutoAssign");
            password = json.optString("password");
            updatePasswordFlag = json.optString("flag_updatepassword");
            updateEmailFlag = json.optString("flag_updateemail");
            isIdVerify = json.optString("isidverify");
            age = json.optString("age");
            sign = json.optString("sign");
            timestamp = json.optString("timestamp");
        }
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Add all of the vars into the JSON object
            json.put("userid", userId);
            json.put("usercode", userCode);
            json.put("userdesc", userDesc);
            json.put("token", token);
            json.put("nickname", nickname);
            json.put("avatarurl", avatarUrl);
            json.put("loginkey", loginKey);
            json.put("logintype", loginType);
            json.put("clearPasswordFlg", clearPasswordFlag);
            json.put("verify", verify);
            json.put("ispwd", isPwd);
            json.put("mobile", mobile);
            json.put("login_name", loginName);
            json.put("updatetime", updateTime);
            json.put("isdelete", isDelete);
            json.put("isAutoAssign", isAutoAssign);
            json.put("password", password);
            json.put("flag_updatepassword", updatePasswordFlag);
            json.put("flag_updateemail", updateEmailFlag);
            json.put("isidverify", isIdVerify);
            json.put("age", age);
            json.put("sign", sign);
            json.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean isSuccess() {
        return getResultCode() == 1;
    }

    public String getUserId() {
        return userId;
    }


    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isIdVerified() {
        // "1" comes first so the check works while isIdVerify is still null before parsing; any
        // other value, including "true", gives false.
        return "1".equals(isIdVerify);
    }

    public int getAge() {
        int age2 = 0;
        // Example: age "17" gives 17, while an empty, null or non-numeric value such as "abc"
        // leaves the result at 0; any parse exception is swallowed.
        if (AppUtil.isNotNull(this.age) && AppUtil.isNotEmpty(this.age)) {
            try {
                age2 = Integer.parseInt(this.age);
            } catch (Exception e) {

            }

        }
        return age2;

    }

    @Override
    public String toString() {
        // The output includes every field, token and password among them, because it comes
        // straight from toJson.
        return toJson().toString();
    }
}
