package app.dispatch

import io.reactivex.rxjava3.functions.Consumer
import ir.metrix.network.ResponseModel
import logging.LogHelper

/**
 * What follows a parcel's send, by kind. 0, the server took it: its events leave the store and the
 * server's time in the answer updates the time offset. 1, the send failed: it is logged, and the
 * events stay for the next send.
 */
class ParcelSendCallback(private val owner: EventManager, private val parcel: Parcel, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        if (kind == 0) {
            val response = value as ResponseModel
            owner.eventStore.removeEvents(parcel.events.map { it.id })
            owner.timeProvider.updateServerTimeDifference(response.timestamp)
            LogHelper.logger.debug("Event", "Parcel successfully sent", "Id" to parcel.id, "Events" to parcel.events.size)
        } else {
            LogHelper.logger.warnWithThrowable("Event", "Sending parcel failed", value as Throwable, "Id" to parcel.id)
        }
    }
}
