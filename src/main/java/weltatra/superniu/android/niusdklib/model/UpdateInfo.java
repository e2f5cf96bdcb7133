/*
 * Holds update details read from a JSON object; NoticeResult builds one from the "data" object of
 * a type "2" notice. Only content, title and url have getters, so the other parsed fields are not
 * read here.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.device.AppUtil;

import org.json.JSONObject;

/**
 * 版本更新实体
 *
 */
public class UpdateInfo  extends BaseModel {
    private String content;
    private String title;
    private String url;
    private String forceUpdate;
    private String appVersion;

    public UpdateInfo() {
    }

    public UpdateInfo(JSONObject json) {
        parseJson(json);
    }


    public String getContent() {
        return content;
    }

    public void parseJson(JSONObject json) {
        // The fields stay null when AppUtil.isNotEmpty rejects the JSON; otherwise a missing key
        // yields an empty string.
        if (AppUtil.isNotEmpty(json)) {
            content = json.optString("content");
            title = json.optString("title");
            url = json.optString("url");
            forceUpdate = json.optString("forceupdate");
            appVersion = json.optString("appver");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
