/*
 * Turns a URL, a request type and a list of name/value pairs into a Retrofit call, and reports the
 * outcome to an HttpCallback. request copies the pairs into a map and picks a base URL by matching
 * the request URL against three configured URLs. It then gets an ApiService for that base from the
 * shared NetworkManager and enqueues the call. urlMap is filled on the first request and reused
 * afterwards. Results arrive through Retrofit's callback, which RetrofitHelper posts to the main
 * thread.
 */
package weltatra.superniu.android.niusdklib.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.PayloadUtil;
import weltatra.superniu.android.niusdklib.net.log.Logger;

import org.apache.http.NameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RequestManager {
    private static RequestManager instance;
    private final int postType = 0;
    /**
     * request compares its type argument only with getType.
     */
    private final int getType = 1;
    HashMap<String,String> urlMap = new HashMap<String,String>();

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Only type 1 sends a GET, with the map as query parameters. Every other value, including
     * postType 0, sends a POST with the map as form fields.
     */
    public void request(Context context, String suffixUrl, int type, String userAgent, ArrayList<NameValuePair> params, HttpCallback callback) {
        HashMap<String,String> paramMap = newParamMap();
        copyParams(params, paramMap);

        if (type == getType) {
            enqueue(selectService(suffixUrl).getRequest(userAgent, suffixUrl, paramMap), callback, context);
        } else {
            enqueue(selectService(suffixUrl).postRequest(userAgent, suffixUrl, paramMap), callback, context);
        }
    }

    private String stripScheme(String longUrl) {
        // replace removes every occurrence, not only a leading one. The result is used with
        // contains against the full request URL.
        longUrl = longUrl.replace("https://", "");
        return longUrl.replace("http://", "");
    }

    private HashMap<String,String> newParamMap() {
        return new HashMap<String,String>();
    }

    private void copyParams(ArrayList<NameValuePair> oldParam, HashMap<String,String> paramMap) {
        // A null list leaves the map empty.
        if (oldParam != null) {
            for (int i=0; i<oldParam.size(); i++) {
                NameValuePair p = oldParam.get(i);
                // A repeated name keeps only its last value, because put overwrites.
                paramMap.put(p.getName(), p.getValue());
            }
        }
    }

    /**
     * Account for different base urls per request
     */
    private ApiService selectService(String longUrl) {
        // The configured URLs must be loaded before matching.
        initUrls();

        String baseUrl = "test";
        Iterator it = urlMap.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry<String,String> pair = (Map.Entry)it.next();
            // Each matching entry overwrites baseUrl. If two values match, the result depends on
            // HashMap iteration order. With no match, baseUrl stays "test". The match ignores the
            // scheme, but the chosen value keeps its own.
            baseUrl = longUrl.contains(stripScheme(pair.getValue())) ? pair.getValue() : baseUrl;
        }

        return NetworkManager.getInstance().getService(ApiService.class, baseUrl);
    }

    private void initUrls() {
        // Runs only while the map is empty, so the three values from PayloadUtil.parseKey are
        // computed once per RequestManager.
        if (urlMap.isEmpty()) {
            urlMap.put("sdkUrl", PayloadUtil.parseKey("0", 0, AppHelper.getSdkUrl(AppHelper.getContext())));
            urlMap.put("sdkRUrl", PayloadUtil.parseKey("0", 0, AppHelper.getReportUrl(AppHelper.getContext())));
            urlMap.put("insHost", PayloadUtil.parseKey("0", 0, AppHelper.getInsUrl(AppHelper.getContext())));
        }
    }

    private <T> Call enqueue(Call call, final HttpCallback callback, final Context ct) {
        // The loading hooks are never invoked on this path.
        return this.enqueueWithLoading(call, callback, Boolean.valueOf(false), ct);
    }

    private <T> Call enqueueWithLoading(Call call, final HttpCallback callback, final Boolean b, final Context ct) {
        if (b.booleanValue()) {
            showLoading(ct);
        }
        // An HTTP error status reaches onError wrapped in HttpException. A transport failure
        // reaches onError with the original throwable.
        call.enqueue(new Callback<T>() {
            public void onResponse(Call<T> call, Response<T> response) {
                if (b.booleanValue()) {
                    hideLoading();
                }
                // isSuccessful means a 2xx status. body is whatever the response converter
                // produced.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            // The log call sits in its own try so that a logging exception cannot stop
            // callback.onError from running.
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                try {
                    Logger.getInstance().log(Logger.requestTag, "onFailure:  " + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onError(t);
                if (b.booleanValue()) {
                    hideLoading();
                }
            }
        });
        return call;
    }

    private void showLoading(Context ct) {
    }

    private void hideLoading() {
    }
}
