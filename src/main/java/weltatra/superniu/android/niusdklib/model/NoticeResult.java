/*
 * Parses a notice response on top of the base result, keeping the type, notice flag and notice
 * URL. Only for type "2" does it also build an UpdateInfo from the nested "data" object. toJson
 * mirrors these keys and adds "data" only for type "2".
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResult extends BaseResult {
  private String type;

  private String isNotice;
  UpdateInfo data;
  private String noticeUrl = "";


  public NoticeResult() {

  }
  public NoticeResult(JSONObject json) {
    parseJson(json);
  }


  @Override
  public void parseJson(JSONObject json) {
    super.parseJson(json);
    if (AppUtil.isNotEmpty(json)) {
      type = json.optString("type");
      isNotice = json.optString("is_notice");
      noticeUrl = json.optString("notice_url");
      if ("2".equals(type)) {
        try {
          // getJSONObject throws when "data" is missing or not an object; the catch then leaves
          // data null, so getData can return null even for type "2".
          data = new UpdateInfo(json.getJSONObject("data"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }


  @Override
  public JSONObject toJson() {
    JSONObject json = super.toJson();
    try {
      // Add all of the vars into the JSON object
      json.put("type", type);
      json.put("is_notice", isNotice);
      json.put("notice_url", noticeUrl);
      if ("2".equals(type)) {
        json.put("data", data);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  @Override
  public boolean isSuccess() {
    return getResultCode() == 1;
  }

  public String getType() {
    return type;
  }

  public UpdateInfo getData() {
    return data;
  }

  public String isNotice() {
    return isNotice;
  }

  public String getNoticeUrl() {
    return noticeUrl;
  }
}
