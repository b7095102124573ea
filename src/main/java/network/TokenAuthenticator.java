package network;

import android.content.SharedPreferences;

import auth.HexUtils;

import collections.EmptyMap;
import collections.MapUtils;

import httpclient.Authenticator;
import httpclient.Headers;
import httpclient.HttpRequest;
import httpclient.HttpResponse;
import httpclient.HttpUrl;
import httpclient.RequestBody;
import httpclient.Route;

import httputil.HttpUtil;

import ir.tapsell.sdk.PreferenceStore;
import ir.tapsell.sdk.models.responseModels.TokenModel;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlinjvm.Intrinsics;

import provider.TrackerProvider;

import retrofit2.Response;

/**
 * Returning null gives up on the rejected request; returning a request retries it.
 */
public class TokenAuthenticator implements Authenticator {
    // Fetches a new token and retries the rejected request with an updated authorization header.
    @Override
    public HttpRequest authenticate(Route route, HttpResponse response) throws IOException {
        // This runs synchronously through the shared client while the rejected call is still in
        // progress.
        Response tokenResponse = ApiClient.createService(ApiService.class).requestToken(TrackerProvider.instance.getDeveloperKey()).execute();
        if (tokenResponse.isSuccessful()) {
            // The token is kept in memory and in preferences, so later requests and later runs
            // reuse it.
            String token = HexUtils.token = ((TokenModel) tokenResponse.body).getToken();
            SharedPreferences.Editor editor = PreferenceStore.getInstance().getPreferences().edit();
            editor.putString("authorization", token);
            editor.apply();

            String authorization = HexUtils.getAuthorizationValue();
            HttpRequest request = response.request;
            Objects.requireNonNull(request);
            new LinkedHashMap();
            HttpUrl httpUrl = request.url;
            String method = request.method;
            RequestBody requestBody = request.body;
            Map immutableMap = request.tags.isEmpty() ? new LinkedHashMap() : MapUtils.toMutableMap(request.tags);
            Headers.Builder headersBuilder = request.headers.newBuilder();
            Intrinsics.j(authorization, "value");
            Headers.Companion companion = Headers.Companion;
            // Header name and value are validated before the request is rebuilt.
            companion.checkName("authorization");
            companion.checkValue(authorization, "authorization");
            headersBuilder.f("authorization");
            headersBuilder.c("authorization", authorization);
            if (httpUrl != null) {
                Headers headers = headersBuilder.build();
                byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
                // Empty tags share one empty instance. Otherwise they are copied into an
                // unmodifiable map, so the retry cannot change the original's tags.
                if (immutableMap.isEmpty()) {
                    immutableMap = EmptyMap.INSTANCE;
                } else {
                    immutableMap = Collections.unmodifiableMap(new LinkedHashMap(immutableMap));
                    Intrinsics.i(immutableMap, "Collections.unmodifiableMap(LinkedHashMap(this))");
                }
                return new HttpRequest(httpUrl, method, headers, requestBody, immutableMap);
            }
            // The retry needs the original URL, so a missing URL fails instead of returning a
            // request.
            throw new IllegalStateException("url == null".toString());
        }
        return null;
    }
}
