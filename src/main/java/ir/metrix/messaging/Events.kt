package ir.metrix.messaging

import app.data.Duration
import app.dispatch.EventKey

/** Stored when a session begins. */
class SessionStartEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    override val sendPriority: SendPriority
) : EventKey()

/** Stored when a session ends: the screens it went through and its total duration in millis. */
class SessionStopEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    override val sendPriority: SendPriority,
    val screenFlow: List<String>,
    val duration: Long
) : EventKey()

/** An event the app names, with its attributes and metrics. */
class CustomEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    override val sendPriority: SendPriority,
    val name: String,
    val attributes: Map<String, String>,
    val metrics: Map<String, Double>
) : EventKey()

/** A revenue the app reports. */
class Revenue(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    override val sendPriority: SendPriority,
    val name: String,
    val revenue: Double,
    val orderId: String?,
    val currency: String
) : EventKey()

/** An event of the SDK itself, outside any session. */
class SystemEvent(
    override val type: EventType,
    override val id: String,
    override val time: Duration,
    override val sendPriority: SendPriority,
    val messageName: String,
    val data: Map<String, String>
) : EventKey()
