/*
 * Passes chain.request() straight to proceed, so adding it to a client changes neither requests
 * nor responses.
 */
package weltatra.superniu.android.niusdklib.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Hands each request on unchanged
 */
class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
