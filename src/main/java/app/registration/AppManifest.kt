package app.registration

import android.content.Context
import android.content.pm.PackageManager
import co.brimevio.plus.BrimevioManifestException
import java.util.Locale

/**
 * What the app declares for the push SDK in its manifest's meta-data: its app id
 * (`brimevio_app_id`) and the courier it prefers (`brimevio_courier`, "fcm" when not given).
 * A module's own settings are read by [getBoolean] and [getString] (sentry2.SentryConfig extends
 * it for the crash-report settings).
 */
open class AppManifest(context: Context) {
    private val metaData = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val appId: String = metaData?.get("brimevio_app_id")?.toString() ?: ""

    val defaultCourier: String = metaData?.getString("brimevio_courier") ?: "fcm"

    /** Whether the app lets the SDK use the device's location (`brimevio_location_enabled`, true when not given). */
    @JvmField val locationEnabled: Boolean = metaData?.getBoolean("brimevio_location_enabled", true) ?: true

    /**
     * A boolean meta-data entry: a boolean, or the text "true"/"yes"/"1" or "false"/"no"/"0" (any
     * case), or the number 1 or 0; [default] when the key is absent. Any other value is the app's
     * mistake and throws [BrimevioManifestException].
     */
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean {
        val exception = BrimevioManifestException(
            "Invalid value for key '$key' in manifest, should be either 'true' or 'false'"
        )
        return when (val value: Any? = metaData?.get(key)) {
            is Boolean -> value
            is String -> when (value.lowercase(Locale.ROOT)) {
                "1", "yes", "true" -> true
                "0", "no", "false" -> false
                else -> throw exception
            }
            is Int -> when (value) {
                1 -> true
                0 -> false
                else -> throw exception
            }
            null -> default
            else -> throw exception
        }
    }

    /**
     * A text meta-data entry, or [default] when the key is absent or its value is not text.
     */
    @JvmOverloads
    fun getString(key: String, default: String = ""): String = metaData?.getString(key, default) ?: default
}
