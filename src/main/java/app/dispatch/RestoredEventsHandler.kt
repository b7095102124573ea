package app.dispatch

import ir.metrix.messaging.SendPriority

/** Asks for a send of the restored events, at the most urgent priority among them. */
class RestoredEventsHandler(private val owner: EventManager) : (SendPriority) -> Unit {
    override fun invoke(priority: SendPriority) {
        owner.sendRequestRelay.accept(EventManager.SendRequest(priority))
    }
}
