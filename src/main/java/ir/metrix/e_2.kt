package ir.metrix

import app.dispatch.ActionConsumer
import app.scheduling.MetrixAppConfig
import ir.metrix.internal.MetrixComponent
import ir.metrix.network.SDKConfigResponseModel
import logging.LogHelper

/**
 * The analytics SDK's start once its component is built ([a], run on its computation thread):
 * stored events may be restored, the config is asked of the server (its answer applied, its time
 * kept), and the install referrer is read.
 */
class e_2(private val component: MetrixComponent) {

    companion object {
        @JvmStatic
        fun a(eventsManager: e_2) {
            val component = eventsManager.component
            component.lifecycle.preInitialized()
            component.networkCourier.api().config(MetrixAppConfig.appId, "1.1.3")
                .doOnSuccess { component.serverTimeManager.updateServerTimeDifference(it.timestamp) }
                .subscribe(ActionConsumer<SDKConfigResponseModel>(component.networkCourier)) {
                    LogHelper.logger.warnWithThrowable("Config", "Unable to update the config from the server", it)
                }
            component.referrer.a()
        }
    }
}
