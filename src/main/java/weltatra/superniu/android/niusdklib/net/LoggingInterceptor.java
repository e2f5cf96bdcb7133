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

    private String readBody(RequestBody r) {
        String ret = "did not work";

        try {
            final Buffer buffer = new Buffer();
            if (r != null) {
                r.writeTo(buffer);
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
        String i = "";
        try {
            i = readBody(request.body());
        } catch (Exception e) {
            e.printStackTrace();
        }

        okhttp3.Response response = chain.proceed(request);

        String r = response.body().string();
        String rt = JsonFormatter.format(r);
        String pr = Logger.getInstance().timestamp();
        Logger.getInstance().log(Logger.requestTag, "\n\n*****请求时间*****"+pr+"\n*****url:" + url + "\n*****参数："+ i + "\n*****返回值："+ rt +"\n\n");

        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), r)).build();
    }
}
