package messaging2

import app.dispatch.EventCounter
import app.dispatch.EventKey
import app.messaging.upstream.UpstreamMessageStore
import co.brimevio.plus.messaging.UpstreamMessage
import logging.Logger2

/**
 * Fills the one warning that stands for the limit warnings of a type aggregated over a short
 * window: how many were ignored and how many of the type are pending. Both SDKs' stores use it:
 * the analytics SDK's events and the push SDK's upstream messages.
 */
class PendingCountReporter private constructor(
    private val type: Any?,
    private val kind: String,
    private val pendingCount: () -> Int?
) : (Logger2.AggregatedRecord) -> Unit {

    constructor(store: EventCounter, event: EventKey) : this(event.type, "events", { store.pendingCounts[event.type] })

    constructor(messageStore: UpstreamMessageStore, message: UpstreamMessage) :
        this(message.messageType, "upstream messages", { messageStore.attemptCounts[message.messageType] })

    override fun invoke(record: Logger2.AggregatedRecord) {
        record.withMessage("Ignored ${record.records.size} $kind of type $type, too many $kind of this type are already pending")
        record.withData("Pending Count", pendingCount())
    }
}
