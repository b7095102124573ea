package co.brimevio.plus.messaging

import app.data.Duration
import java.util.concurrent.TimeUnit

/**
 * Where a stored upstream message stands: waiting to be sent, handed to a courier in a parcel,
 * sent, or failed (and waiting to be sent again).
 */
sealed class UpstreamMessageState(@JvmField val name: String) {
    /** Waiting to be sent; [value] (a parcel group) keeps apart messages that must not share a parcel. */
    class Pending @JvmOverloads constructor(@JvmField val value: String? = null) : UpstreamMessageState("pending")

    class Sending(@JvmField val time: Duration, @JvmField val courierId: String, @JvmField val parcelId: String) :
        UpstreamMessageState("sending")

    class Sent(@JvmField val time: Duration) : UpstreamMessageState("sent")

    class Failed(@JvmField val reason: String?) : UpstreamMessageState("failed")

    override fun toString() = name

    /** The JSON form of a state, as the message store persists it. */
    fun toJsonValue(): Map<String, Any?> = when (this) {
        is Pending -> mapOf("state" to name, "value" to value)
        is Sending -> mapOf("state" to name, "time" to time.toMillis(), "courier" to courierId, "parcel" to parcelId)
        is Sent -> mapOf("state" to name, "time" to time.toMillis())
        is Failed -> mapOf("state" to name, "reason" to reason)
    }

    companion object {
        @JvmStatic
        fun fromJsonValue(value: Map<*, *>): UpstreamMessageState {
            fun time() = Duration((value["time"] as Number).toLong(), TimeUnit.MILLISECONDS)
            return when (value["state"]) {
                "pending" -> Pending(value["value"]?.toString())
                "sending" -> Sending(time(), value["courier"] as String, value["parcel"] as String)
                "sent" -> Sent(time())
                "failed" -> Failed(value["reason"] as String?)
                else -> throw com.squareup.moshi.JsonDataException("Unknown upstream message state: " + value["state"])
            }
        }
    }
}
