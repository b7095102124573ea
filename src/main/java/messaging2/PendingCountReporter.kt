package messaging2

import app.dispatch.EventCounter
import app.dispatch.EventKey
import logging.Logger2

/**
 * Fills the one warning that stands for the limit warnings of an event type aggregated over a
 * short window: how many events were ignored and how many of the type are pending.
 */
class PendingCountReporter(private val store: EventCounter, private val event: EventKey) : (Logger2.AggregatedRecord) -> Unit {
    override fun invoke(record: Logger2.AggregatedRecord) {
        record.withMessage("Ignored ${record.records.size} events of type ${event.type}, too many events of this type are already pending")
        record.withData("Pending Count", store.pendingCounts[event.type])
    }
}
