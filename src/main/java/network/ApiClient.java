package network;

import com.google.gson.Gson;

import app.net.gsonconverter.GsonConverterFactory;

import executors.ExceptionUtils;

import httpchain.InterceptorChainImpl;

import httpclient.HttpClient;
import httpclient.HttpRequest;
import httpclient.HttpResponse;
import httpclient.Interceptor;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import kotlinjvm.Intrinsics;

import logging.LoggingInterceptor;

import provider.TrackerProvider;

import retrofit2.Retrofit;

public class ApiClient {
    public static Retrofit retrofit;
    public static LoggingInterceptor.Level logLevel = LoggingInterceptor.Level.NONE;
    public static LoggingInterceptor loggingInterceptor;

    static {
        loggingInterceptor = new LoggingInterceptor();
        Intrinsics.j(logLevel, "level");
        loggingInterceptor.level = logLevel;
    }


    /**
     * Builds the shared client once, then every service is created from that same instance.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    HttpClient.Builder httpClient = new HttpClient.Builder();
                    httpClient.addInterceptor(loggingInterceptor);
                    httpClient.addInterceptor((Interceptor) new UserAgentInterceptor());
                    // Consulted when a response asks for authentication. It refreshes the token
                    // and retries the request.
                    httpClient.authenticator = new TokenAuthenticator();
                    HttpClient client = new HttpClient(httpClient);
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.callFactory = client;
                    builder.baseUrl("https://api.ad-sdk.example/v2/");
                    // Callbacks run on this scheduled executor, which is created here if nothing
                    // has made it yet.
                    if (ExceptionUtils.scheduledExecutor == null) {
                        ExceptionUtils.initExecutors();
                    }

                    ScheduledExecutorService executor = ExceptionUtils.scheduledExecutor;
                    Objects.requireNonNull(executor, "executor == null");
                    builder.callbackExecutor = executor;
                    Gson gson = new Gson();
                    GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
                    builder.converterFactories.add(converterFactory);

                    retrofit = builder.build();
                }
            }
        }
        return retrofit.create(serviceClass);
    }

    public static class UserAgentInterceptor implements Interceptor {
        @Override
        public HttpResponse intercept(Interceptor.Chain chain) {
            InterceptorChainImpl realChain = (InterceptorChainImpl) chain;
            HttpRequest request = realChain.request;
            Objects.requireNonNull(request);
            HttpRequest.Builder builder = new HttpRequest.Builder(request);
            String str = (String) TrackerProvider.instance.userAgent;
            // The header is always set; an unknown user agent is sent as an empty value.
            if (str == null) {
                str = "";
            }
            builder.header("User-Agent", str);
            // Keeps the original method and body, so only the header changes.
            builder.method(request.method, request.body);
            return realChain.proceed(builder.build());
        }
    }
}
