package app.dispatch

import android.content.SharedPreferences
import app.scheduling.MetrixConfig
import app.scheduling.Schedulers
import app.scheduling.ServiceLocator
import com.jakewharton.rxrelay3.PublishRelay
import com.squareup.moshi.JsonAdapter
import ir.metrix.messaging.EventType
import logging.LogHelper

/**
 * The analytics SDK's event store: the pending events in memory, with their ids and a count for
 * each type, and each event also kept as JSON under its id in the preferences "metrix_events", so
 * it outlives the process until it is sent. EventManager.storeEvent adds events under each type's
 * limit; a sent event leaves the store.
 */
class EventCounter(
    @JvmField val preferences: SharedPreferences,
    @JvmField val metrixConfig: MetrixConfig,
    moshi: ServiceLocator
) {
    @JvmField val eventAdapter: JsonAdapter<EventKey> = moshi.adapter(EventKey::class.java)
    @JvmField val pendingEvents: MutableList<EventKey> = java.util.Collections.synchronizedList(ArrayList())
    @JvmField val storedEventIds: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())
    @JvmField val pendingCounts: MutableMap<EventType, Int> = java.util.concurrent.ConcurrentHashMap()

    /** Each operation is written to the preferences in order, off the caller's thread. */
    @JvmField val storeOperations: PublishRelay<StoreOperation> = PublishRelay.create()

    init {
        storeOperations.observeOn(Schedulers.ioScheduler).subscribe({ operation ->
            when (operation) {
                is StoreOperation.Add -> preferences.edit().putString(operation.event.id, eventAdapter.toJson(operation.event)).apply()
                is StoreOperation.Remove -> preferences.edit().remove(operation.id).apply()
            }
        }, { LogHelper.logger.errorWithThrowable("EventStore", "Unable to persist event change", it) })
    }

    /** Counts the pending events of the type again. */
    fun updatePendingCount(type: EventType) {
        pendingCounts[type] = synchronized(pendingEvents) { pendingEvents.count { it.type == type } }
    }

    /** The pending events, oldest first. */
    fun events(): List<EventKey> = synchronized(pendingEvents) { ArrayList(pendingEvents) }

    /** Drops the events with these ids (they were sent), from memory and from the preferences. */
    fun removeEvents(ids: Collection<String>) {
        val removed = synchronized(pendingEvents) {
            pendingEvents.filter { it.id in ids }.also { pendingEvents.removeAll(it) }
        }
        for (event in removed) {
            storedEventIds.remove(event.id)
            storeOperations.accept(StoreOperation.Remove(event.id))
        }
        removed.map { it.type }.toSet().forEach { updatePendingCount(it) }
    }
}
