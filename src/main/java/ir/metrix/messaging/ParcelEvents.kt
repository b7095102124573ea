package ir.metrix.messaging

import app.data.Duration

/** An event as it goes to the server inside a parcel: the stored event less its send priority. */
abstract class ParcelEvent {
    abstract val type: EventType
    abstract val id: String
    abstract val time: Duration
}

class SessionStartParcelEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration
) : ParcelEvent()

class SessionStopParcelEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    val screenFlow: List<String>,
    val duration: Long
) : ParcelEvent()

class CustomParcelEvent(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    val name: String,
    val attributes: Map<String, String>,
    val metrics: Map<String, Double>
) : ParcelEvent()

class ParcelRevenue(
    override val type: EventType,
    override val id: String,
    val sessionId: String,
    val sessionNum: Int,
    override val time: Duration,
    val name: String,
    val revenue: Double,
    val orderId: String?,
    val currency: String
) : ParcelEvent()

class SystemParcelEvent(
    override val type: EventType,
    override val id: String,
    override val time: Duration,
    val messageName: String,
    val data: Map<String, String>
) : ParcelEvent()
