/*
 * OkHttp calls this on a 401 response. It requests a fresh token, saves it both in HexUtils and in
 * shared preferences under "authorization", and builds the retry request from HexUtils.
 */
package network;

import android.content.SharedPreferences;

import auth.HexUtils;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

import ir.tapsell.sdk.PreferenceStore;
import ir.tapsell.sdk.models.responseModels.TokenModel;

import java.io.IOException;
import java.util.Objects;

import provider.TrackerProvider;

import retrofit2.Response;

public class TokenAuthenticator implements Authenticator {
    /**
     * Set only while this thread runs the token request, which goes through this same
     * authenticator.
     */
    private static final ThreadLocal<Boolean> refreshing = new ThreadLocal<>();
    // Fetches a new token and retries the rejected request with an updated authorization header.
    @Override
    public Request authenticate(Route route, okhttp3.Response response) throws IOException {
        if (Boolean.TRUE.equals(refreshing.get())) {
            // A 401 from the token request itself lands here, and returning null makes OkHttp
            // return that 401 instead of recursing.
            return null;
        }
        refreshing.set(Boolean.TRUE);
        Response tokenResponse;
        try {
            tokenResponse = ApiClient.createService(ApiService.class).requestToken(TrackerProvider.instance.getDeveloperKey()).execute();
        } finally {
            // Cleared in finally, so a thrown IOException does not leave the thread refusing every
            // later 401.
            refreshing.remove();
        }
        if (tokenResponse.isSuccessful()) {
            String token = HexUtils.token = ((TokenModel) tokenResponse.body()).getToken();
            SharedPreferences.Editor editor = PreferenceStore.getInstance().getPreferences().edit();
            editor.putString("authorization", token);
            editor.apply();

            String authorization = HexUtils.getAuthorizationValue();
            Request request = response.request();
            Objects.requireNonNull(request);
            return request.newBuilder().header("authorization", authorization).build();
        }
        // When the token request fails, the original 401 response goes back to the caller.
        return null;
    }
}
