/*
 * Builds and caches one Retrofit instance per base URL and hands out service proxies from it. Each
 * instance has its own OkHttpClient, which retries on connection failure and has 30-second
 * connect, read and write timeouts. Each instance converts bodies through GsonConverterFactory.
 * Later calls with the same URL string reuse the cached instance.
 */
package weltatra.superniu.android.niusdklib.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import weltatra.superniu.android.niusdklib.net.converter.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Returns a retrofit instance
 *
 */
public class RetrofitHelper {

    private final String TAG = "RetrofitHelper";
    private final long connectTimeout = 30;
    private final long readTimeout = 30;
    private final long writeTimeout = 30;
    HashMap<String,Retrofit> retrofitMap = new HashMap<String,Retrofit>();
    private Interceptor customInterceptor = null;

    private OkHttpClient buildClient() {
        // Interceptors run in the order they are added, so RequestInterceptor sees the request
        // first. The logging slot falls back to LoggingInterceptor when customInterceptor is null.
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor((customInterceptor == null) ? new LoggingInterceptor() : customInterceptor)
                .build();
    }

    public <T> T getService(Class<T> service, String url) {

        // The key is the exact url string, so two spellings of the same host get separate
        // instances and clients.
        if (retrofitMap.get(url) == null) {
            Retrofit r = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers are handled on the main thread
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            retrofitMap.put(url, r);
        }

        // A new service proxy is created on each call; only the Retrofit instance and its client
        // are cached.
        return (retrofitMap.get(url)).create(service);
    }
}
