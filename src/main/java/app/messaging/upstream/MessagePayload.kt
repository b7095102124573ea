package app.messaging.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import logging.LogHelper
import scheduling.Schedulers

/**
 * Base class for messages that are sent.
 *
 * @property adapterProvider A provider of a message adapter that should be created with
 * the provided moshi
 *
 * @property tasks if any, a [List] of [ComponentDataProvider]s which will be completed and
 * included in the message data
 *
 * @param priority The priority of this message.
 */
abstract class MessagePayload<T>(
    priority: Int,
    @Transient private val adapterProvider: (Moshi) -> JsonAdapter<T>,
    @Transient private val tasks: List<ComponentDataProvider>? = null
) : AbstractSendMessage(priority) {

    // Extra fields are filled in by buildRequest() and added to the JSON data
    // when the message is written.
    @Transient var extraFields: MutableMap<String, Any?>? = null

    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        val messageData = adapterProvider.invoke(moshi).toJsonValue(this as T) as MutableMap<String, Any?>
        // Extra fields are added after the adapter output, so they replace any adapter field with
        // the same key.
        extraFields?.let { messageData.putAll(it) }
        moshi.adapter(Any::class.java).toJson(writer, messageData)
    }

    override fun buildRequest(): Completable {
        // Without tasks, extraFields stays null and writeJson adds nothing.
        return if (tasks == null) {
            Completable.complete()
        } else {
            // A fresh map on each call drops the results of an earlier build.
            extraFields = mutableMapOf()

            val taskResults = tasks.map {
                // A provider that throws or emits an error contributes an empty map, so one
                // failing provider does not fail the request.
                try {
                    it.getComponentData()
                        .observeOn(Schedulers.cpu)
                        .toObservable()
                        .doOnError { e -> LogHelper.error("Messaging", e) }
                        .onErrorReturn { emptyMap() }
                } catch (e: Exception) {
                    LogHelper.error("Messaging", e)
                    Observable.just(emptyMap<String, Any>())
                }
            }

            // Providers run merged, so on duplicate keys the map emitted last wins. The
            // Completable finishes once all providers have completed.
            Observable.merge(taskResults)
                .observeOn(Schedulers.cpu)
                .doOnNext(ExtrasMerger<Any>(this))
                .ignoreElements()
        }
    }
}
