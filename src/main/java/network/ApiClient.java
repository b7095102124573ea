/*
 * Builds one shared Retrofit instance on first use and hands out service proxies from it. Each
 * request passes through a logging interceptor and then a User-Agent interceptor, and a
 * TokenAuthenticator answers 401 responses. Bodies are converted to and from JSON with Gson, and
 * callbacks run on the scheduled executor from ExceptionUtils.
 */
package network;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

import executors.ExceptionUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

import provider.TrackerProvider;

import retrofit2.Retrofit;

public class ApiClient {
    public static Retrofit retrofit;
    /**
     * The static block reads this only once, so assigning it later does not change
     * loggingInterceptor; call setLevel on the interceptor instead.
     */
    public static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    public static HttpLoggingInterceptor loggingInterceptor;

    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        Intrinsics.checkNotNullParameter(logLevel, "level");
        loggingInterceptor.setLevel(logLevel);
    }


    public static <S> S createService(Class<S> serviceClass) {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops two threads that both saw null from building it twice.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    // Application interceptors run in the order they are added, so the logger sees
                    // each request before the User-Agent header is set.
                    httpClient.addInterceptor(loggingInterceptor);
                    httpClient.addInterceptor((Interceptor) new UserAgentInterceptor());
                    httpClient.authenticator(new TokenAuthenticator());
                    OkHttpClient client = httpClient.build();
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.client(client);
                    // The ad server: the JVM system property ad.base.url, else the stand-in server on this machine.
                    builder.baseUrl(System.getProperty("ad.base.url", "http://localhost:8080/ad/v2/"));
                    // Callbacks from enqueued calls are delivered on this executor, so it is
                    // created here if it does not exist yet.
                    if (ExceptionUtils.scheduledExecutor == null) {
                        ExceptionUtils.initExecutors();
                    }

                    ScheduledExecutorService executor = ExceptionUtils.scheduledExecutor;
                    Objects.requireNonNull(executor, "executor == null");
                    builder.callbackExecutor(executor);
                    Gson gson = new Gson();
                    GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                    builder.addConverterFactory(converterFactory);

                    retrofit = builder.build();
                }
            }
        }
        // Each call makes a new proxy, but all proxies share the same client, base URL and
        // converter.
        return retrofit.create(serviceClass);
    }

    public static class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            Interceptor.Chain realChain = chain;
            Request request = realChain.request();
            Objects.requireNonNull(request);
            Request.Builder builder = request.newBuilder();
            String str = (String) TrackerProvider.instance.userAgent;
            if (str == null) {
                str = "";
            }
            // This replaces any User-Agent already on the request, and an unset user agent is sent
            // as an empty value.
            builder.header("User-Agent", str);
            builder.method(request.method(), request.body());
            return realChain.proceed(builder.build());
        }
    }
}
