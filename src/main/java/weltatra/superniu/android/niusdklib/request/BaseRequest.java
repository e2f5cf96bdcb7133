/*
 * Sends one HTTP request through RequestManager and hands the decoded JSON to a ResponseCallback.
 * A subclass sets url, params, action and callback, supplies the request type and calls execute.
 * The response body is decoded, by default as an encoded payload, and any decoding failure becomes
 * a result-0 error JSON so that onSuccess still runs. Exceptions while handling a response are
 * routed back through uiHandler as onFailure.
 */
package weltatra.superniu.android.niusdklib.request;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.PayloadUtil;
import weltatra.superniu.android.niusdklib.net.HttpCallback;
import weltatra.superniu.android.niusdklib.net.RequestManager;
import weltatra.superniu.android.niusdklib.net.log.Logger;
import weltatra.superniu.android.niusdklib.model.BaseResult;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    private static final String logTag = BaseRequest.class.getSimpleName();

    String url;
    ArrayList<NameValuePair> params;
    String action;
    String payloadVersion = "0";
    int payloadSaltLength = 0;
    boolean encodedPayload = true;

    ResponseCallback callback;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the request, so the
     * -8888 failure is delivered on that thread and the request must be built on a thread that has
     * a Looper.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -8888: handling the response failed
            if (-8888 == msg.what) {
                callback.onFailure();
            }
        }
    };

    public static JSONObject errorResult(String desc) {
        // Builds {"result":0,"desc":desc}, which every result class here parses as a failure
        // because only code 1 counts as success.
        return new BaseResult(0, desc).toJson();
    }

    public abstract int getRequestType();

    private JSONObject parseResponse(String content) {
        JSONObject jsonObj;
        if (encodedPayload) {
            // With the defaults, version "0" and salt length 0 are passed to the decoder; a null
            // result is replaced by the localized request-failed error.
            jsonObj = PayloadUtil.parseJsonPayload(payloadVersion, payloadSaltLength, content);
            if (AppUtil.isNull(jsonObj)) {
                jsonObj = BaseRequest.errorResult(AppHelper.getStringByName(AppHelper.getResourceId("niu_super_hint_http_request_fail")));
            }
        } else {
            try {
                jsonObj = new JSONObject(content);
            } catch (Exception e) {
                e.printStackTrace();
                jsonObj = BaseRequest.errorResult(AppHelper.getStringByName(AppHelper.getResourceId("niu_super_hint_http_request_fail")));

            }
         }
        return jsonObj;
    }

    public void execute() {
        RequestManager.getInstance().request(null, url, getRequestType(), action, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    try {
                        JSONObject jsonObject =parseResponse(response);
                        if (AppUtil.isNull(jsonObject)) {
                            jsonObject = BaseRequest.errorResult(AppHelper.getStringByName(AppHelper.getResourceId("niu_super_hint_http_request_fail")));

                        }
                        Logger.getInstance().log(Logger.TAG, "解密后:" +jsonObject.optInt("result"));
                        callback.onSuccess(jsonObject);
                    } catch (Exception e) {
                        // Any exception from parsing or from callback.onSuccess, including its
                        // JSONException, is posted as -8888, so a callback whose onSuccess threw
                        // then also receives onFailure.
                        sendMessage(-8888, e);
                        e.printStackTrace();
                        Logger.getInstance().log(Logger.TAG, "出错1" );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().log(Logger.TAG, "出错2" );
                    // Reached only if the inner catch itself throws, for example while posting the
                    // message.
                    callback.onFailure();
                }
            }



            @Override
            public void onError(Throwable e) {
                Logger.getInstance().log(Logger.TAG, "出错" +e.getMessage());
                callback.onFailure();
            }
        });
    }



    public void sendMessage(int what, Object obj) {
        Message msg = uiHandler.obtainMessage();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }
        uiHandler.sendMessage(msg);
    }

    public interface ResponseCallback {
        void onSuccess(JSONObject jsonObject) throws JSONException;

        void onFailure();
    }
}
