package app.scheduling

import app.data.Duration
import app.dispatch.EventKey
import app.dispatch.Parcel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.metrix.messaging.CustomEvent
import ir.metrix.messaging.CustomParcelEvent
import ir.metrix.messaging.EventType
import ir.metrix.messaging.ParcelEvent
import ir.metrix.messaging.ParcelRevenue
import ir.metrix.messaging.Revenue
import ir.metrix.messaging.SessionStartEvent
import ir.metrix.messaging.SessionStartParcelEvent
import ir.metrix.messaging.SessionStopEvent
import ir.metrix.messaging.SessionStopParcelEvent
import ir.metrix.messaging.SystemEvent
import ir.metrix.messaging.SystemParcelEvent
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The analytics SDK's Moshi: times as milliseconds, stored events and parcel events by their
 * "type", and a parcel with its stamps' data under "metaData".
 */
class ServiceLocator {

    val moshi: Moshi = Moshi.Builder()
        .add(Duration::class.java, DurationAdapter().nullSafe())
        .add(typed(EventKey::class.java, mapOf(
            EventType.SESSION_START to SessionStartEvent::class.java,
            EventType.SESSION_STOP to SessionStopEvent::class.java,
            EventType.CUSTOM to CustomEvent::class.java,
            EventType.REVENUE to Revenue::class.java,
            EventType.SYSTEM to SystemEvent::class.java
        )))
        .add(typed(ParcelEvent::class.java, mapOf(
            EventType.SESSION_START to SessionStartParcelEvent::class.java,
            EventType.SESSION_STOP to SessionStopParcelEvent::class.java,
            EventType.CUSTOM to CustomParcelEvent::class.java,
            EventType.REVENUE to ParcelRevenue::class.java,
            EventType.SYSTEM to SystemParcelEvent::class.java
        )))
        .add(Parcel::class.java, ParcelAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    private class DurationAdapter : JsonAdapter<Duration>() {
        override fun fromJson(reader: JsonReader): Duration = Duration(reader.nextLong(), TimeUnit.MILLISECONDS)

        override fun toJson(writer: JsonWriter, value: Duration?) {
            writer.value(value!!.toMillis())
        }
    }

    /** Each subclass of base in its own form, chosen by the "type" that the JSON names. */
    private fun <T> typed(base: Class<T>, subtypes: Map<EventType, Class<out T>>) =
        JsonAdapter.Factory { type: Type, annotations, moshi ->
            if (Types.getRawType(type) != base || annotations.isNotEmpty()) return@Factory null
            object : JsonAdapter<T>() {
                override fun fromJson(reader: JsonReader): T? {
                    var eventType: EventType? = null
                    reader.peekJson().use { peek ->
                        peek.beginObject()
                        while (peek.hasNext()) {
                            if (peek.nextName() == "type") eventType = EventType.valueOf(peek.nextString())
                            else peek.skipValue()
                        }
                    }
                    val subtype = subtypes[eventType] ?: throw com.squareup.moshi.JsonDataException("No event type in $reader")
                    return moshi.adapter(subtype).fromJson(reader)
                }

                @Suppress("UNCHECKED_CAST")
                override fun toJson(writer: JsonWriter, value: T?) {
                    (moshi.adapter(value!!.javaClass) as JsonAdapter<T>).toJson(writer, value)
                }
            }.nullSafe()
        }

    private inner class ParcelAdapter : JsonAdapter<Parcel>() {
        override fun fromJson(reader: JsonReader): Parcel = throw UnsupportedOperationException("Parcels are only sent")

        override fun toJson(writer: JsonWriter, value: Parcel?) {
            writer.beginObject()
            writer.name("id").value(value!!.id)
            writer.name("events")
            moshi.adapter<List<ParcelEvent>>(Types.newParameterizedType(List::class.java, ParcelEvent::class.java))
                .toJson(writer, value.events)
            writer.name("metaData").beginObject()
            for (stamp in value.stamps) {
                writer.name(stamp.type.stampName)
                moshi.adapter(Any::class.java).toJson(writer, stamp.value())
            }
            writer.endObject()
            writer.endObject()
        }
    }
}
