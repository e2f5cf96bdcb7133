/*
 * Logs each HTTP exchange. Before the request is sent, it reads the request body as URL-decoded
 * UTF-8 text. Once the response arrives, it reads the whole response body and pretty-prints it
 * with JsonFormatter. It then passes the timestamp, URL, parameters and body to Logger under
 * requestTag.
 */
package weltatra.superniu.android.niusdklib.net;

import java.io.IOException;
import java.net.URLDecoder;

import weltatra.superniu.android.niusdklib.net.log.JsonFormatter;
import weltatra.superniu.android.niusdklib.net.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

class LoggingInterceptor implements Interceptor {

    private String readBody(RequestBody body) {
        // Stays "did not work" only if writing the body throws IOException. A request without a
        // body gives an empty string.
        String ret = "did not work";

        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                ret = URLDecoder.decode(buffer.readUtf8(),"utf-8");
            } else {
                ret = "";
            }
        } catch ( IOException e) {}

        return ret;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String url = request.url().toString();
        String params = "";
        // URLDecoder throws IllegalArgumentException on malformed percent escapes. That exception
        // is caught here, and params stays empty.
        try {
            params = readBody(request.body());
        } catch (Exception e) {
            e.printStackTrace();
        }

        okhttp3.Response response = chain.proceed(request);

        // string() consumes the body stream, so the response is rebuilt below with a new body made
        // from the same text; the original body would reach Retrofit already read.
        String responseBody = response.body().string();
        String formattedBody = JsonFormatter.format(responseBody);
        String requestTime = Logger.getInstance().timestamp();
        Logger.getInstance().log(Logger.requestTag, "\n\n*****请求时间*****"+requestTime+"\n*****url:" + url + "\n*****参数："+ params + "\n*****返回值："+ formattedBody +"\n\n");

        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseBody)).build();
    }
}
