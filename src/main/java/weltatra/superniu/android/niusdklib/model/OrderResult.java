/*
 * Maps an order response onto string fields on top of the base result. parseJson fills each field
 * from its key, toJson writes the same keys back, and getters expose the order id, fee, message,
 * error code, sign and info. isSuccess counts only result code 1 as success.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResult extends BaseResult {
    /**
     * All fields stay null until parseJson runs; after it, a missing key leaves an empty string
     * rather than null.
     */
    private String msg;
    private String errCode;
    private String orderId;
    private String goodsId;
    private String info;
    private String goodsName;
    private String notifyUrl;
    private String goodsDesc;
    private String goodsFee;
    private String merchantId;
    private String cpOrderId;
    private String sign;

    public OrderResult() {

    }

    public OrderResult(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (AppUtil.isNotEmpty(json)) {
            msg = json.optString("msg");
            errCode = json.optString("errcode");
            orderId = json.optString("orderid");
            goodsId = json.optString("goodsid");
            goodsName = json.optString("goodsname");
            goodsDesc = json.optString("goodsdesc");
            goodsFee = json.optString("goodsfee");
            notifyUrl = json.optString("notifyurl");
            info = json.optString("info");
            // Unlike the other keys, merchantId is read and written in camel case, so the server
            // key must match it exactly.
            merchantId = json.optString("merchantId");
            cpOrderId = json.optString("cporderid");
            sign = json.optString("sign");
        }
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // JSONObject.put with a null value drops the key, so on an instance that was never parsed
        // toJson holds only the "result" key.
        try {
            // Add all of the vars into the JSON object
            json.put("msg", msg);
            json.put("errcode", errCode);
            json.put("orderid", orderId);
            json.put("goodsid", goodsId);
            json.put("goodsname", goodsName);
            json.put("goodsdesc", goodsDesc);
            json.put("goodsfee", goodsFee);
            json.put("notifyurl", notifyUrl);
            json.put("info", info);
            json.put("merchantId", merchantId);
            json.put("cporderid", cpOrderId);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean isSuccess() {
        return getResultCode() == 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsFee() {
        return goodsFee;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getSign() {
        return sign;
    }

    public String getInfo() {
        return info;
    }
}
