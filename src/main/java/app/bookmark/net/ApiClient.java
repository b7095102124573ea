package app.bookmark.net;

import android.os.Handler;
import android.os.Looper;
import api.DigiAPI;

import com.zaltenia.R;
import com.zaltenia.application.G;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit client (Gson bodies) once; every service is created from it.
 * <p>
 * Base URL: the string resource {@code api_base_url} (res/values/api.xml, this machine's
 * {@code http://localhost:8080/}). The JVM system property {@code api.base.url} overrides it, so the
 * start command and tests point the app at the stub server's port:
 * {@code System.setProperty("api.base.url", "http://localhost:" + port + "/")} before the first
 * service is created (a test that moves to another port also sets {@link #retrofit} to null). The URL
 * must end with "/".
 * <p>
 * Auth: when pref {@code apiToken} (stored at log-in) is set, each request carries the header
 * {@code Authorization: Bearer <token>}. The pref is read per request, so a log-in or log-out applies
 * to services made before it.
 */
public class ApiClient {
    public static Retrofit retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(chain -> {
                                Request request = chain.request();
                                String token = G.getPrefString("apiToken");
                                if (token != null && !token.isEmpty()) {
                                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                                }
                                return chain.proceed(request);
                            })
                            .build();
                    String baseUrl = System.getProperty("api.base.url");
                    if (baseUrl == null) {
                        baseUrl = G.appContext.getString(R.string.api_base_url);
                    }
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(client)
                            // replies reach the screens on the main thread, as Retrofit does on a device
                            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit.create(serviceClass);
    }

    public static DigiAPI getService() {
        return createService(DigiAPI.class);
    }
}
