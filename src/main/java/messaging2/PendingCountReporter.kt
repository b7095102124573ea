package messaging2

import app.messaging.upstream.UpstreamMessageStore
import co.brimevio.plus.messaging.UpstreamMessage
import logging.Logger2

/**
 * Sums up the upstream messages turned away for their type's pending limit in one aggregated
 * log record: how many were ignored and how many of the type are pending.
 */
class PendingCountReporter(
    private val messageStore: UpstreamMessageStore,
    private val message: UpstreamMessage
) : (Logger2.AggregatedRecord) -> Unit {
    override fun invoke(record: Logger2.AggregatedRecord) {
        record.withMessage("Ignored ${record.records.size} upstream messages of type ${message.messageType}, too many messages of this type are already pending")
        record.withData("Pending Count", messageStore.attemptCounts[message.messageType])
    }
}
