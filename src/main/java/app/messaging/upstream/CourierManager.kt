package app.messaging.upstream

import co.brimevio.plus.messaging.NoAvailableCourierException
import co.brimevio.plus.messaging.RegistrationState as a_2
import debug.BrimevioConfig
import app.registration.AppManifest
import app.messaging.upstream.GeofenceManager as IconHelper

class CourierManager(
    private val brimevioConfig: BrimevioConfig,
    private val appManifest: AppManifest
) {
    val courierNames = listOf("fcm", "hms")

    private val outboundCouriers = mutableMapOf<String, OutboundCourier>()
    private val receivers = mutableMapOf<String, IconHelper>()
    private val couriers = mutableMapOf<String, Courier>()

    fun getCouriers() = couriers.values.toList()

    fun getReceivers() = receivers.values.toList()

    /** The configured courier name, or the manifest's courier if none is configured. */
    fun getPreferredCourierName(): String {
        val manifestPreferred = appManifest.defaultCourier
        // A blank configured value counts as unset, so the manifest's courier is used.
        return brimevioConfig.getString("preferred_courier", "")
            .takeUnless { it.isBlank() }
            ?: manifestPreferred
    }

    fun selectCourier(): Courier? {
        // Only couriers not marked UNAVAILABLE are candidates, and having none gives null.
        val connectedCouriers = getCouriers().filter { it.state != a_2.UNAVAILABLE }
        val firstCourier = connectedCouriers.firstOrNull()

        // A single usable courier wins regardless of preference. With several, the preferred one
        // is used if connected, otherwise the first in map order.
        return when {
            connectedCouriers.isEmpty() -> null
            connectedCouriers.size == 1 -> firstCourier!!
            connectedCouriers.map { it.id }.contains(getPreferredCourierName()) -> {
                couriers[getPreferredCourierName()]
                        ?: throw NoAvailableCourierException()
            }
            else -> firstCourier!!
        }
    }

    /** The courier registration uses: the selected one. */
    fun getCourier(): Courier? = selectCourier()

    /**
     * Makes a courier available under its id (the SDK's start adds the FCM courier; "hms" has no
     * library in this build, so it is never added).
     */
    fun addCourier(courier: Courier) {
        couriers[courier.id] = courier
        if (courier is OutboundCourier) outboundCouriers[courier.id] = courier
    }

    fun getOutboundCourier(): OutboundCourier? {
        return if (selectCourier() is OutboundCourier) selectCourier() as OutboundCourier else null
    }

    /**
     * Makes a courier's location and geofence provider available under the courier's id (the SDK's
     * location module adds Google Play services' provider for "fcm").
     */
    fun addReceiver(id: String, receiver: IconHelper) {
        receivers[id] = receiver
    }

    fun setPreferredCourier(courierName: String) {
        // Unknown names are ignored and leave the stored preference unchanged.
        if (courierNames.contains(courierName)) {
            brimevioConfig.putString("preferred_courier", courierName)
        }
    }
}
