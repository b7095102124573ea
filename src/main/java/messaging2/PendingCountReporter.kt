package messaging2

import app.dispatch.EventCounter
import app.dispatch.EventKey
import app.messaging.upstream.UpstreamMessageStore
import co.brimevio.plus.messaging.UpstreamMessage
import logging.Logger2

/**
 * Fills the one warning that stands for the limit warnings of a type aggregated over a short window: how many were
 * ignored and how many of the type are pending. Both queues that limit their pending items by type use it: the push
 * SDK's upstream messages (UpstreamMessageStoreTask) and the analytics SDK's events (EventManager).
 */
class PendingCountReporter private constructor(
    private val items: String,
    private val type: Any,
    private val pendingCount: () -> Any?
) : (Logger2.AggregatedRecord) -> Unit {

    constructor(messageStore: UpstreamMessageStore, message: UpstreamMessage) :
        this("upstream messages", message.messageType, { messageStore.attemptCounts[message.messageType] })

    constructor(store: EventCounter, event: EventKey) :
        this("events", event.type, { store.pendingCounts[event.type] })

    override fun invoke(record: Logger2.AggregatedRecord) {
        record.withMessage("Ignored ${record.records.size} $items of type $type, too many $items of this type are already pending")
        record.withData("Pending Count", pendingCount())
    }
}
