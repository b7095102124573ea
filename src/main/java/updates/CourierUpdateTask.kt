package updates

import app.registration.RegistrationManager
import java.util.concurrent.Callable
import logging.LogHelper

/**
 * After the couriers are revalidated: logs the selected receive and send couriers, and sets
 * `upstream_max_parcel_size` to the send courier's type when it differs. (The same job is
 * BackgroundTask's kind 11; BackgroundTask can't be built: its kind 12 needs Firebase Messaging's
 * package-private image download.)
 */
class CourierUpdateTask<V>(private val manager: RegistrationManager) : Callable<Unit> {
    override fun call() {
        val inbound = manager.courierLounge.getCourier()
        if (inbound == null) {
            LogHelper.logger.error("Registration", "No available service")
            return
        }
        val outbound = manager.courierLounge.getOutboundCourier()
        if (outbound == null) {
            LogHelper.logger.error("Registration", "No available service for sending data")
            return
        }
        val parcelSize = outbound.type
        LogHelper.logger.debug("Registration", "Selected courier",
            "Inbound" to inbound.token, "Outbound" to outbound.id, "Message size" to parcelSize.toString())
        val config = manager.brimevioConfig
        if (config.getInteger("upstream_max_parcel_size", 750) != parcelSize) {
            config.set("upstream_max_parcel_size", parcelSize.toString())
        }
    }
}
