/*
 * Carries the result code and description that every response shares: parseJson reads the "result"
 * and "desc" keys, toJson writes them back, and isSuccess treats code 1 as success.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult extends BaseModel {
    private int resultCode;
    private String resultDesc;


    public BaseResult() {

    }

    public BaseResult(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public BaseResult(JSONObject json) {
        parseJson(json);
    }


    public int getResultCode() {
        return resultCode;
    }

    public void parseJson(JSONObject json) {
        if (AppUtil.isNotEmpty(json)) {
            // optInt yields 0 when "result" is missing or not numeric, so such a response counts
            // as a failure; a numeric string such as "1" is coerced and counts as success.
            resultCode = json.optInt("result");
            resultDesc = json.optString("desc");
        }
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Add all of the vars into the JSON object
            json.put("result", resultCode).put("desc", resultDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isSuccess() {
        return getResultCode() == 1;
    }
}
