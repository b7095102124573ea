/*
 * Declares the ad server's HTTP endpoints for Retrofit, which turns each method into a Call to
 * execute or enqueue. Relative paths resolve against the base URL set in ApiClient. Request bodies
 * are written as JSON by the Gson converter, and Void marks endpoints whose response body is
 * ignored. Header maps carry per-request headers alongside the User-Agent that the client adds.
 */
package network;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import ir.tapsell.sdk.models.requestModels.ApplicationsState;
import ir.tapsell.sdk.models.requestModels.IabInventoryModel;
import ir.tapsell.sdk.models.requestModels.RequestAdSuggestionJsonParams;
import ir.tapsell.sdk.models.requestModels.UpdateSuggestionJsonParams;
import ir.tapsell.sdk.models.responseModels.LocationEuropean;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;
import ir.tapsell.sdk.models.responseModels.TokenModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeVideoResponseModel;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;

import java.util.Map;

public interface ApiService {

    /**
     * TokenAuthenticator calls this synchronously after a 401; the key travels in a header, not in
     * the URL.
     */
    @GET("token/")
    Call<TokenModel> requestToken(@Header("developer-key") String developerKey);

    @GET("sdks/config")
    Call<SdkConfigurationResponseModel> getSdkConfig(@Query("secretKey") String secretKey);

    @POST("suggestions/")
    Call<SuggestionListDirectResponseModel> requestDirectSuggestions(@HeaderMap Map<String, String> map, @Header("sdk-platform") String sdkPlatform, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);

    @POST("native/video")
    Call<SuggestionListNativeVideoResponseModel> requestNativeVideo(@HeaderMap Map<String, String> map, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);

    @POST("native/banner")
    Call<SuggestionListNativeBannerResponseModel> requestNativeBanner(@HeaderMap Map<String, String> map, @Header("sdk-platform") String sdkPlatform, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);

    /**
     * The id is placed into the path, e.g. id 42 gives suggestions/42/status/ under the base URL.
     */
    @POST("suggestions/{suggestionsId}/status/")
    Call<Void> updateSuggestionStatus(@Path("suggestionsId") String suggestionsId, @HeaderMap Map<String, String> headers, @Body UpdateSuggestionJsonParams updateSuggestionJsonParams);

    @POST("user-data")
    Call<Void> updateUserData(@HeaderMap Map<String, String> headers, @Body ApplicationsState applicationsState);

    @POST("sdk-error-log/")
    Call<Void> sendErrorLog(@Body SdkErrorLogModel sdkErrorLogModel);

    @GET
    Call<Void> getUrl(@Url String str);

    @POST("user-data/up-v2")
    Call<Void> uploadUserData(@HeaderMap Map<String, String> headers, @Body IabInventoryModel iabInventoryModel);

    /**
     * This posts to a full URL outside the ad server and carries its own auth header.
     */
    @POST
    Call<Void> sendSentryEvent(@Url String sentryUrl, @Header("X-Sentry-Auth") String auth, @Body SentryEventPayload sentryEventPayload);

    @GET("location/european")
    Call<LocationEuropean> getEuropeanLocation();
}
