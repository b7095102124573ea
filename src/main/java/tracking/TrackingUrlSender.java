package tracking;

import network.ApiCallback;
import network.ApiClient;
import network.ApiService;

import retrofit2.Call;

import android.util.Log;

/**
 * Sends one of an ad's tracking URLs (a VAST event, as given by the ad server) with a GET through
 * the SDK's client, in the background. A failed send is logged and not retried.
 */
public final class TrackingUrlSender {
    public static void send(String url) {
        ApiClient.createService(ApiService.class).getUrl(url).enqueue(new ApiCallback<Void, Object>() {
            @Override
            public void onErrorResponse(Call<Void> call, Object error) {
                Log.w("TrackingUrlSender", "tracking URL refused: " + url + " " + error);
            }

            @Override
            public void onException(Call<Void> call, Throwable th) {
                Log.w("TrackingUrlSender", "tracking URL not sent: " + url, th);
            }

            @Override
            public void onSuccess(Call<Void> call, Void body) {
            }
        });
    }
}
