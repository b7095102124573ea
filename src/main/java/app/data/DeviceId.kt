package app.data

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.messaging.upstream.CourierManager
import app.registration.ConsentChecker

/**
 * The device's identifiers as the push SDK sends them (with the user's consent): its id for the
 * registration and the Android id for the parcels' stamps. The advertising id needs Google Play
 * services' ads library, which is not in this build, so there is none.
 */
class DeviceId(
    private val context: Context,
    private val consentChecker: ConsentChecker,
    private val courierLounge: CourierManager
) {
    /** The device id of the registration: the Android id, or "" without consent. */
    @JvmField
    val idValue: Lazy<String> = lazy { getAndroidId() ?: "" }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String? =
        if (consentChecker.hasUserConsent()) Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) else null

    fun getAdvertisingId(): String? = null
}
