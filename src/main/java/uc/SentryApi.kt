package uc

import ir.metrix.sentry.model.SentryCrashModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The analytics SDK's crash-report server. */
interface SentryApi {

    @POST("metrix/sentry/store")
    fun postEvent(@HeaderMap headers: Map<String, String>, @Body crash: SentryCrashModel): Call<Void>
}
