package app.messaging.upstream

import co.brimevio.plus.messaging.ParcelParseException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import messaging.RawDownstreamMessage

/**
 * A downstream parcel: the courier message's data. Each "t<type>" field holds one message of that
 * type, or an array of them, as an object or as JSON text (a courier's data values are strings);
 * "message_id" is the parcel's id.
 */
class ParcelEnvelope(@JvmField val messageId: String?, @JvmField val messages: List<RawDownstreamMessage>?) {

    class Adapter(moshi: Moshi) {
        private val anyAdapter = moshi.adapter(Any::class.java)

        fun fromJsonValue(data: Map<String, Any?>): ParcelEnvelope {
            val id = data["message_id"]?.toString()
            val messages = ArrayList<RawDownstreamMessage>()
            for ((key, value) in data) {
                if (!key.startsWith("t") || key.length < 2 || !key.substring(1).all { it.isDigit() }) continue
                val type = key.substring(1).toInt()
                val parsed = if (value is String) {
                    try {
                        anyAdapter.fromJson(value)
                    } catch (e: Exception) {
                        throw ParcelParseException("Message $key of parcel $id is not JSON", e)
                    }
                } else value
                val list = parsed as? List<*> ?: listOf(parsed)
                for (message in list) {
                    if (message !is Map<*, *>) throw JsonDataException("Message $key of parcel $id is not an object")
                    messages.add(RawDownstreamMessage(id, type, message))
                }
            }
            return ParcelEnvelope(id, messages)
        }
    }
}
