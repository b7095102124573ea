package uc

import app.scheduling.MetrixConfig
import app.scheduling.ServiceLocator
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The analytics SDK's HTTP client: its event and config server and its crash-report server. Both
 * are at the JVM property "metrix.base.url" (http://localhost:8080/ when it is not set).
 */
class NetworkCourier(moshi: ServiceLocator, @JvmField val configHolder: MetrixConfig) {

    @JvmField
    val authentication = Authentication()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("metrix.base.url", "http://localhost:8080/"))
        .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
        .build()

    private val api: MetrixApi = retrofit.create(MetrixApi::class.java)
    private val sentryApi: SentryApi = retrofit.create(SentryApi::class.java)

    fun api(): MetrixApi = api

    fun sentryApi(): SentryApi = sentryApi
}
