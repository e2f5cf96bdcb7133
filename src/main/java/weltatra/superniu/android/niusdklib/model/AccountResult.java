/*
 * Holds the user, order and verification fields of a response on top of the base result. parseJson
 * copies each string field from its JSON key, and toJson writes the same keys back, so a round
 * trip keeps the key names. Callers read the values through getters, and two derived checks
 * combine the real-name and bound-card flags. isSuccess counts only result code 1 as success.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountResult extends BaseResult {
    /**
     * Every field starts as an empty string so that the getters and the equals and isEmpty calls
     * below work on an instance made with the no-argument constructor.
     */
    private String guid = "";
    private String uid = "";
    private String username = "";

    private String sign = "";//签名信息
    private String submitTime = "";
    private String outOrderNo = "";//cp订单号
    private String orderNo = "";//订单号
    private String amt = "";//订单价格
    private String productName = "";//订单商品
    private String timestamp = "";
    private String notifyUrl = "";


    private String goodCode = "";
    private String tokenId = "";//用户登录凭证

    private String orderToken = "";//订单凭证

    private String isRealUser = "";//是否实名身份验证(1实名0未实名)

    private String isEighteen = "";//是否满18
    private String isBindCard = "";//是否绑卡用户

    private String userAge = "";//用户年龄




    public AccountResult() {

    }

    /**
     * parseJson runs here, after the field initializers, so the empty-string defaults cannot
     * overwrite the parsed values; optString leaves a field empty when its key is missing.
     */
    public AccountResult(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (AppUtil.isNotEmpty(json)) {
            guid = json.optString("guid");
            uid = json.optString("uid");
            username = json.optString("username");

            sign = json.optString("sign");
            submitTime = json.optString("submittime");
            outOrderNo = json.optString("outorderno");
            orderNo = json.optString("orderno");
            amt = json.optString("amt");
            productName = json.optString("productName");
            timestamp = json.optString("timestamp");
            notifyUrl = json.optString("notifyUrl");
            goodCode = json.optString("goodcode");
            tokenId = json.optString("token_id");

            orderToken = json.optString("order_token");

            isRealUser = json.optString("is_real_user");
            isEighteen = json.optString("is_eighteen");
            userAge = json.optString("userAge");
            isBindCard = json.optString("isBindCard");
        }
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Add all of the vars into the JSON object
            json.put("guid", guid);
            json.put("uid", uid);
            json.put("username", username);
            json.put("sign", sign);
            json.put("submittime", submitTime);
            json.put("outorderno", outOrderNo);
            json.put("orderno", orderNo);
            json.put("amt", amt);
            json.put("productName", productName);
            json.put("timestamp", timestamp);
            json.put("notifyUrl", notifyUrl);
            json.put("goodcode", goodCode);
            json.put("token_id", tokenId);
            json.put("order_token", orderToken);
            json.put("is_real_user", isRealUser);
            json.put("is_eighteen", isEighteen);
            json.put("isBindCard", isBindCard);
            json.put("userAge", userAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean isSuccess() {
        return getResultCode() == 1;
    }

    public String getGuid() {
        return guid;
    }

    public String getUsername() {
        return username;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNotifyUrl() {
        // Returns an empty string whenever AppUtil.isEmpty reports the URL as empty.
        return AppUtil.isEmpty(notifyUrl) ? "" : notifyUrl;
    }

    public boolean isRealNameVerified() {
        // True when either flag is exactly "1"; for example, is_real_user "0" with isBindCard "1"
        // still counts as verified.
        return isRealUser.equals("1") || isBindCard.equals("1");
    }

    public int getUserAge() {
        try {
            // Age is 0 when userAge is empty or isBindCard is "0"; otherwise it is parsed, so
            // userAge "20" with isBindCard "1" gives 20, and a non-numeric value such as "abc"
            // falls to the catch and also gives 0.
            return (userAge.isEmpty() || isBindCard.equals("0") ? 0 : Integer.parseInt(userAge));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
