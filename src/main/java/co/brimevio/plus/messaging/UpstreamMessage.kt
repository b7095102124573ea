package co.brimevio.plus.messaging

import app.data.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * Base class of every upstream message: its type, its id and when it was made. The message
 * writes its own JSON ([writeJson]); Moshi finds [UpstreamMessageJsonAdapter] for this class
 * through [JsonClass].
 */
@JsonClass(generateAdapter = true)
abstract class UpstreamMessage @JvmOverloads constructor(
    @Transient @JvmField val messageType: Int,
    @Transient @JvmField val messageId: String,
    @Transient @JvmField val time: Duration = Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
) {
    /** Writes this message's data as one JSON value. */
    @Throws(java.io.IOException::class)
    abstract fun writeJson(moshi: Moshi, writer: JsonWriter)

    /** Work a message needs done before it can be stored and sent (none by default). */
    open fun buildRequest(): Completable = Completable.complete()

    fun prepareForSend(): Completable = buildRequest()

    override fun toString() = "UpstreamMessage[type=$messageType id=$messageId]"
}

/** Writes an upstream message through its own [UpstreamMessage.writeJson]. Messages are not read back. */
class UpstreamMessageJsonAdapter(private val moshi: Moshi) : JsonAdapter<UpstreamMessage>() {
    override fun toJson(writer: JsonWriter, value: UpstreamMessage?) {
        if (value == null) writer.nullValue() else value.writeJson(moshi, writer)
    }

    override fun fromJson(reader: JsonReader): UpstreamMessage? =
        throw UnsupportedOperationException("Upstream messages are restored through PersistedUpstreamMessageWrapper")
}
