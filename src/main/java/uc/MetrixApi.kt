package uc

import app.dispatch.Parcel
import io.reactivex.rxjava3.core.Single
import ir.metrix.network.ResponseModel
import ir.metrix.network.SDKConfigResponseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The analytics SDK's server: it takes parcels of events and answers the SDK's config. */
interface MetrixApi {

    @POST("metrix/{appId}/events")
    fun sendEvents(
        @Path("appId") appId: String,
        @Header("Authorization") authorization: String?,
        @Header("X-Platform") platform: String,
        @Header("X-SDK-Version") sdkVersion: String,
        @Body parcel: Parcel
    ): Single<ResponseModel>

    @GET("metrix/{appId}/config")
    fun config(
        @Path("appId") appId: String,
        @Header("X-SDK-Version") sdkVersion: String
    ): Single<SDKConfigResponseModel>
}
