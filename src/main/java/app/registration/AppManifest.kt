package app.registration

import android.content.Context
import android.content.pm.PackageManager

/**
 * What the app declares for the push SDK in its manifest's meta-data: its app id
 * (`brimevio_app_id`) and the courier it prefers (`brimevio_courier`, "fcm" when not given).
 */
class AppManifest(context: Context) {
    private val metaData = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val appId: String = metaData?.get("brimevio_app_id")?.toString() ?: ""

    val defaultCourier: String = metaData?.getString("brimevio_courier") ?: "fcm"

    /** Whether the app lets the SDK use the device's location (`brimevio_location_enabled`, true when not given). */
    @JvmField val locationEnabled: Boolean = metaData?.getBoolean("brimevio_location_enabled", true) ?: true
}
