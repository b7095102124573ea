package app.dispatch

import app.data.Duration
import ir.metrix.messaging.EventType
import ir.metrix.messaging.SendPriority

/**
 * A stored event of the analytics SDK (its subclasses are in ir.metrix.messaging). The store keys
 * it by id, limits it by type and sends it by priority. Its JSON names its type, see ServiceLocator.
 */
abstract class EventKey {
    abstract val type: EventType
    abstract val id: String
    abstract val time: Duration
    abstract val sendPriority: SendPriority
}
