/*
 * Retrofit interface for GET and POST requests to whatever URL is passed through @Url. It sends
 * the user agent in a User-Agent1 header and declares each response as a String.
 */
package weltatra.superniu.android.niusdklib.net;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Performs the actual request
 */
public interface ApiService {
    /**
     * With encoded = true, query values go into the URL as given and are not percent-encoded
     * again.
     */
    @GET
    Call<String> getRequest(@Header("User-Agent1") String ua, @Url String url, @QueryMap(encoded = true) HashMap<String, String> params);

    /**
     * The map's entries are form-encoded into the request body.
     */
    @POST
    @FormUrlEncoded
    Call<String> postRequest(@Header("User-Agent1") String ua, @Url String url, @FieldMap HashMap<String, String> params);
}
