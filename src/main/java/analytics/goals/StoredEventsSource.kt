package analytics.goals

import app.dispatch.EventCounter
import app.dispatch.EventKey
import app.dispatch.StoreOperation
import ir.metrix.messaging.SendPriority
import java.util.concurrent.Callable
import logging.LogHelper

/**
 * Restores the analytics SDK's stored events into its event store after a restart, and gives the
 * most urgent priority among them (null when none could be read), for EventManager to schedule a
 * send with. An entry that can't be read is logged and removed; one that the store holds already is
 * left as it is.
 *
 * These are the steps of BackgroundTask kind 13 (BackgroundTask(EventCounter)), which can't be
 * built (its kind 12 needs Firebase Messaging's package-private image download): this class
 * takes them.
 */
class StoredEventsSource<T>(private val counter: EventCounter) : Callable<SendPriority?> {

    override fun call(): SendPriority? {
        val stored = counter.preferences.all
        if (stored.isEmpty()) return null
        var priority = SendPriority.WHENEVER
        val restored = ArrayList<EventKey>()
        val failed = ArrayList<String>()
        for ((key, value) in stored) {
            val json = value as? String
            if (json.isNullOrBlank()) continue
            val event = try {
                counter.eventAdapter.fromJson(json)
            } catch (e: Exception) {
                LogHelper.logger.warnWithThrowable("EventStore", "Unable to recover persisted event", e, "Event Data" to json)
                failed.add(key)
                null
            } ?: continue
            // an event stored again in this run before the restore (its session start, say) is there already
            if (event.id in counter.storedEventIds) continue
            restored.add(event)
            if (event.sendPriority > priority) priority = event.sendPriority
        }
        counter.pendingEvents.addAll(restored)
        counter.storedEventIds.addAll(restored.map { it.id })
        restored.map { it.type }.toSet().forEach { counter.updatePendingCount(it) }
        LogHelper.logger.debug(
            "EventStore", "Restored ${stored.size} pending events, will schedule with priority $priority",
            "Event Types" to restored.groupingBy { it.type }.eachCount()
        )
        failed.forEach { counter.storeOperations.accept(StoreOperation.Remove(it)) }
        return if (failed.size != stored.size) priority else null
    }
}
