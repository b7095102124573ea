package stamp

import android.os.Build
import java.util.Locale
import java.util.TimeZone
import metadata.MetaDataStamp
import v8.MetrixFacade

/**
 * The stamps whose values can change while the app runs, read for each parcel, chosen by kind:
 * 0 the device, 1 the user, 2 the session, 3 the network, 4 the install referrer.
 */
class DynamicStamp(private val kind: Int) : LazyStamp() {

    override val type: MetaDataStamp
        get() = when (kind) {
            0 -> MetaDataStamp.DEVICE_INFO_STAMP
            1 -> MetaDataStamp.USER_INFO_STAMP
            2 -> MetaDataStamp.SESSION_INFO_STAMP
            3 -> MetaDataStamp.NETWORK_INFO_STAMP
            else -> MetaDataStamp.REFERRER_INFO_STAMP
        }

    override fun collect(): Map<String, Any?> {
        val component = MetrixFacade.component()
        val device = component.deviceInfoHelper
        return when (kind) {
            0 -> {
                val screen = device.screenResolution()
                val locale = Locale.getDefault()
                mapOf(
                    "model" to Build.MODEL,
                    "manufacturer" to Build.MANUFACTURER,
                    "brand" to Build.BRAND,
                    "board" to Build.BOARD,
                    "cpuAbi" to device.cpuAbi(),
                    "screen" to mapOf(
                        "width" to screen.x, "height" to screen.y,
                        "density" to device.context.resources.displayMetrics.densityDpi
                    ),
                    "locale" to mapOf("language" to locale.language, "country" to locale.country),
                    "timezone" to TimeZone.getDefault().id
                )
            }
            1 -> mapOf("customUserId" to component.userInfo.userId())
            2 -> mapOf(
                "sessionId" to component.sessionIdProvider.sessionId(),
                "sessionNumber" to component.sessionIdProvider.sessionNumber()
            )
            3 -> mapOf("connection" to device.networkType(), "carrier" to device.carrierName())
            else -> {
                val referrer = component.referrer.referrerData()
                mapOf(
                    "available" to referrer.availability,
                    "referrer" to referrer.referrer,
                    "installBeginTime" to referrer.installBeginTime?.toMillis(),
                    "referrerClickTime" to referrer.referralClickTime?.toMillis()
                )
            }
        }
    }
}
