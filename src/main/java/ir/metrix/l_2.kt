package ir.metrix

import android.content.Context
import app.scheduling.MetrixLifecycle
import app.scheduling.ServerTimeManager
import app.tasks.ReferrerHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import app.tasks.TaskRunner
import logging.LogHelper
import storage.MetrixStorage
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty

/**
 * Reads the app's install referrer from the store (through the Install Referrer library) once:
 * [c] keeps what was had (ReferrerData), [b] that it was had, so later starts don't ask again. A
 * store that can't answer now is asked again ([m_2]) up to [MAX_TRIES] times, [d] counting the
 * tries; then, or once it is had, [f] hears that the referrer is settled, and events may be sent.
 * [g] turns the store's times into server time.
 */
class l_2(
    private val context: Context,
    storage: MetrixStorage,
    @JvmField val g: ServerTimeManager,
    @JvmField val f: MetrixLifecycle
) {
    @JvmField val b = storage.Preference("referrer_captured", false, Boolean::class.javaObjectType)
    @JvmField val c = storage.Preference("referrer_data", ReferrerData(), ReferrerData::class.java)
    @JvmField var d = 0

    private var captured: Boolean by b
    private var referrer: ReferrerData by c

    fun referrerData(): ReferrerData = referrer

    /** Asks the store for the referrer, unless it was had before. */
    fun a() {
        if (captured) {
            f.referrerSettled()
            return
        }
        val client = InstallReferrerClient.newBuilder(context).build()
        try {
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            val details = try {
                                client.installReferrer
                            } catch (e: Exception) {
                                retry(e)
                                null
                            } finally {
                                client.endConnection()
                            }
                            if (details != null) TaskRunner(ReferrerHolder(this@l_2, details)).invoke()
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
                        InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                            LogHelper.logger.warn("Referrer", "Install referrer is not available", "Code" to responseCode)
                            client.endConnection()
                            f.referrerSettled()
                        }
                        else -> {
                            client.endConnection()
                            retry(null)
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        } catch (e: Exception) {
            retry(e)
        }
    }

    private fun retry(error: Throwable?) {
        if (d + 1 >= MAX_TRIES) {
            LogHelper.logger.warnWithThrowable("Referrer", "Giving up on the install referrer", error, "Tries" to d + 1)
            f.referrerSettled()
            return
        }
        LogHelper.logger.debug("Referrer", "Install referrer not had, asking again later", "Tries" to d + 1)
        app.scheduling.Schedulers.computationScheduler.scheduleDirect(
            { TaskRunner(m_2(this)).invoke() }, RETRY_DELAY_SECONDS, TimeUnit.SECONDS
        )
    }

    companion object {
        const val MAX_TRIES = 3
        const val RETRY_DELAY_SECONDS = 10L

        /** [0] the captured flag, [1] the referrer data. */
        @JvmField
        val i: Array<KProperty<*>> = arrayOf(l_2::captured, l_2::referrer)
    }
}
