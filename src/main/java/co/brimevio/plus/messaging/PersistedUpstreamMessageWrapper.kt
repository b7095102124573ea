package co.brimevio.plus.messaging

import app.data.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit

/** The persisted form of a stored upstream message (one per message id in `brimevio_message_store`). */
class PersistedUpstreamMessageWrapper(
    @JvmField val messageType: Int,
    @JvmField val messageId: String,
    @JvmField val sendPriority: SendPriority,
    @JvmField val payload: Any?,
    @JvmField val size: Int,
    @JvmField val tag: String?,
    @JvmField val expiry: Duration?,
    @JvmField val state: UpstreamMessageState,
    @JvmField val attemptCounts: Map<String, Int>?,
    @JvmField val time: Duration
)

class PersistedUpstreamMessageWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<PersistedUpstreamMessageWrapper>() {
    private val anyAdapter = moshi.adapter(Any::class.java)

    override fun toJson(writer: JsonWriter, value: PersistedUpstreamMessageWrapper?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        anyAdapter.toJson(writer, mapOf(
            "type" to value.messageType,
            "id" to value.messageId,
            "priority" to value.sendPriority.name,
            "data" to value.payload,
            "size" to value.size,
            "tag" to value.tag,
            "expiry" to value.expiry?.toMillis(),
            "state" to value.state.toJsonValue(),
            "attempts" to value.attemptCounts,
            "time" to value.time.toMillis()
        ))
    }

    override fun fromJson(reader: JsonReader): PersistedUpstreamMessageWrapper? {
        val map = anyAdapter.fromJson(reader) as? Map<*, *> ?: throw JsonDataException("Persisted message is not an object")
        try {
            fun millis(key: String) = (map[key] as Number?)?.let { Duration(it.toLong(), TimeUnit.MILLISECONDS) }
            return PersistedUpstreamMessageWrapper(
                (map["type"] as Number).toInt(),
                map["id"] as String,
                SendPriority.valueOf(map["priority"] as String),
                map["data"],
                (map["size"] as Number?)?.toInt() ?: 0,
                map["tag"] as String?,
                millis("expiry"),
                UpstreamMessageState.fromJsonValue(map["state"] as Map<*, *>),
                (map["attempts"] as Map<*, *>?)?.entries?.associate { it.key as String to (it.value as Number).toInt() },
                millis("time")!!
            )
        } catch (e: RuntimeException) {
            throw if (e is JsonDataException) e else JsonDataException("Invalid persisted message: ${e.message}", e)
        }
    }
}
