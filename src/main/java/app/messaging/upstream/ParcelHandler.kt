package app.messaging.upstream

import app.data.RandomUtils
import app.data.Duration as TimeSpan
import scheduling.Schedulers as AppSchedulers
import io.reactivex.subjects.PublishSubject
import app.rx.logging.keepDoingAndLog
import app.rx.logging.subscribeAndLogErrors
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.messaging.MessageHandlingException
import co.brimevio.plus.messaging.ParcelParseException
import co.brimevio.plus.messaging.SendPriority
import co.brimevio.plus.messaging.UpstreamMessageState
import co.brimevio.plus.tasks.UpstreamSenderTask
import app.messaging.upstream.StoredUpstreamMessage as PersistedUpstreamMessage
import com.squareup.moshi.JsonDataException
import debug.MoshiProvider
import debug.BrimevioConfig
import io.reactivex.Maybe
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging.Plog
import messaging.MessagingDependencies
import messaging.RawDownstreamMessage
import task.TaskScheduler

class ParcelHandler(
    private val taskScheduler: TaskScheduler,
    @JvmField val messageStore: UpstreamMessageStore,
    @JvmField val parcelStamper: MessagingDependencies,
    private val moshi: MoshiProvider,
    @JvmField val brimevioConfig: BrimevioConfig,
    brimevioLifecycle: BrimevioLifecycle
) {
    private val parcelSubject = PublishSubject.create<RawDownstreamMessage>()
    @JvmField val sendSubject = PublishSubject.create<SendRequest>()
    private var pendingSend: Boolean = false
    @JvmField var lifecycleStarted = false

    init {
        sendSubject.filter { it.sendPriority == SendPriority.IMMEDIATE }
            .keepDoingAndLog { scheduleSend(it) }
        sendSubject.filter { it.sendPriority == SendPriority.SOON }
            // Collapse bursts of send requests into a single send
            .debounce(SEND_DELAY_TIME, TimeUnit.MILLISECONDS, AppSchedulers.computation())
            .observeOn(AppSchedulers.mainThread())
            .keepDoingAndLog { scheduleSend(it) }
        sendSubject.filter { it.sendPriority == SendPriority.LATE }
            // Collapse bursts of send requests into a single send
            .debounce(LATE_SEND_DELAY_TIME, TimeUnit.MILLISECONDS, AppSchedulers.computation())
            .observeOn(AppSchedulers.mainThread())
            .keepDoingAndLog { scheduleSend(it) }

        // With emitLast false, the first request in each 500 ms window passes at once and later
        // requests in that window are dropped.
        sendSubject.filter { it.sendPriority == SendPriority.BUFFER }
            .throttleLatest(UPSTREAM_BUFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS,
                AppSchedulers.computation(), false)
            .observeOn(AppSchedulers.mainThread())
            .map { brimevioConfig.upstreamFlushDelay }
            .filter { it.value > 0 }
            .doOnNext { Plog.debug("Messaging", "Scheduling upstream send for buffered messages") }
            .keepDoingAndLog { scheduleSend(timeout = it) }

        brimevioLifecycle.brimevioStartStream()
            .subscribeAndLogErrors {
                lifecycleStarted = true
                if (pendingSend) {
                    scheduleSend()
                }
            }

        // Only the first true emission counts, so pending messages are restored once per process.
        // A send is scheduled after a successful restore, and a failed restore is only logged.
        brimevioLifecycle.brimevioInitializeStream
            .filter { it }
            .take(1)
            .ignoreElements()
            .observeOn(AppSchedulers.mainThread())
            .subscribeAndLogErrors {
                // Restore the messages that were persisted in earlier runs
                Maybe.fromCallable(messageStore::restorePendingMessages)
                    .subscribeOn(AppSchedulers.mainThread())
                    .subscribe({
                        scheduleSend()
                    }, {
                        Plog.error("Messaging", it)
                    }, {})
            }
    }

    /**
     * Only a request whose immediate flag is set can be deferred. Calls without a request, such as
     * the buffer flush or the restore path, always schedule the task.
     */
    fun scheduleSend(sendRequest: SendRequest? = null, timeout: TimeSpan? = null) {
        // Immediate requests are held back until Brimevio has started
        if (sendRequest != null && sendRequest.immediate && !lifecycleStarted) {
            // The deferred send is replayed by the start-stream subscriber once lifecycleStarted
            // becomes true.
            pendingSend = true
        } else {
            taskScheduler.scheduleTask(UpstreamSenderTask.Options, null, timeout)
        }
    }

    /**
     * Returns how long ago the given message was sent, measured from [now]. Messages that
     * have not been sent yet count as sent at [now].
     */
    fun elapsedSinceSent(now: TimeSpan, message: PersistedUpstreamMessage): TimeSpan {
        // A message that is not in the Sent state counts as sent at now, so its elapsed time is
        // zero.
        val sentTime = (message.state as? UpstreamMessageState.Sent)?.time ?: now
        val difference = now.minus(sentTime)
        // The absolute value keeps the result non-negative when the sent time is later than now.
        // For example, with now at 10 s, a sent time of 7 s gives 3 s and a sent time of 12 s
        // gives 2 s.
        return TimeSpan(Math.abs(difference.value), difference.unit)
    }

    /**
     * Sends a buffered message that requires registration.
     *
     * @param message The message to be sent.
     * @see sendUpstream
     */
    fun sendMessage(message: AbstractSendMessage, sendPriority: SendPriority) {
        sendUpstream(message, sendPriority, true, true)
    }

    /**
     * Responsible for sending upstream messages.
     *
     * @param message            The message to be sent as defined by [AbstractSendMessage]
     * @param sendPriority       Determines how fast the message should be send upstream.
     * @param isBuffered         Whether or not the message is buffered. (Default is true)
     * @param requireRegistration Determines whether or not the message is supposed to be stamped
     * with registration information upon sending.
     * @param tag                 A tag for the message.
     * @param extra               An extra delay for sending this message.
     */
    fun sendUpstream(
        message: AbstractSendMessage, sendPriority: SendPriority = SendPriority.SOON,
        isBuffered: Boolean = true, requireRegistration: Boolean = true,
        tag: String? = null, extra: TimeSpan? = null
    ) {
        // This only logs a warning and the message is still sent with these flags.
        if (isBuffered && !requireRegistration) {
            Plog.warn
                .withMessage("Persisting upstream messages is not supported for messages that to not require registration")
                .withTag("Messaging")
                .withData("Message Type", message.messageType)
                .withData("Message Id", message.messageId)
                .log()
        }

        // The doOnComplete action runs before the store task. If prepareForSend fails, the error
        // is logged and the message is never stored or sent.
        message.prepareForSend()
            .doOnComplete(ParcelCompletionRunnable(message))
            .subscribeOn(AppSchedulers.mainThread())
            .observeOn(AppSchedulers.mainThread())
            .subscribeAndLogErrors(
                onComplete = UpstreamMessageStoreTask(
                    this, message, sendPriority, isBuffered, requireRegistration, tag, extra
                )
            )
    }

    /**
     * Given a parcel data, this method extracts the [RawDownstreamMessage]s of the parcel
     * and passes them on to the registered listeners.
     *
     * @param parcelData A map of data related to this parcel. A message ID is added if missing.
     */
    @Throws(ParcelParseException::class)
    fun handleParcel(parcelData: Map<String, Any?>, messageId: String?) {
        var rawData = parcelData
        // An existing message_id is kept as is. Otherwise the given id is used, or a random
        // 12-character string if that is null. The caller's map is copied, not changed.
        if (!rawData.containsKey("message_id"))
            rawData = rawData.toMutableMap().apply {
                this["message_id"] = messageId ?: RandomUtils.INSTANCE.randomString(12)
            }

        try {
            val adapter = ParcelEnvelope.Adapter(moshi.moshi)
            val parcelEnvelope = adapter.fromJsonValue(rawData)

            // A null envelope or a null message list emits nothing. Messages are pushed on the
            // calling thread, and subscribers move to the main thread.
            parcelEnvelope?.messages?.forEach { parcelSubject.onNext(it) }
        } catch (e: Exception) {
            // Parse-related failures are wrapped in ParcelParseException and any other exception
            // is rethrown unchanged.
            when (e) {
                is IOException, is JsonDataException, is ParcelParseException -> {
                    throw ParcelParseException("Invalid parcel data received in local parcel handler", e)
                }
                // Unknown exception, throw
                else -> throw e
            }
        }
    }

    /**
     * Listens for raw downstream messages of the given type.
     *
     * @param parcelId The type of the messages you want to listen for
     * @param callback The callback that will be called on receiving such a message
     */
    fun onParcelType(parcelId: Int, callback: (RawDownstreamMessage) -> Unit) {
        // Each call adds a separate subscription, so registering twice invokes the callback twice
        // per message.
        parcelSubject.observeOn(AppSchedulers.mainThread())
            .filter { it.messageType == parcelId }
            .keepDoingAndLog(
                "Messaging",
                onError = { e ->
                    Plog.error("Messaging", MessageHandlingException("Unhandled error occurred while handling message t$parcelId", e))
                },
                onNext = callback
            )
    }

    /**
     * Use this method to register for getting downstream messages.
     *
     * @param c The parser of the message type to listen for
     * @param callback  If a message of this type is received and parsed, the callback
     * will be invoked. Otherwise the message will be ignored and it won't be handled.
     */
    fun <T> onMessage(c: MessageTypeInfo<T>, callback: (T) -> Unit) {
        parseMessages(c, null)
            .keepDoingAndLog(
                "Messaging",
                onError = { e ->
                    Plog.error("Messaging", MessageHandlingException("Unhandled error occurred while handling message t${c.type}", e))
                },
                onNext = callback
            )
    }

    /**
     * Use this method in addition to [onMessage]
     * if you want to get access to the raw map used to generate the Messages in case some error
     * happens while parsing the downstream parcel.
     *
     * @param c See the [onMessage] method documentation for information about this parameter
     * @param callback See the [onMessage] method documentation for information about this parameter
     * @param rawCallback This callback is invoked with the raw map to be used to generate the Message
     * object in case there is a problem while parsing downstream parcels
     */
    fun <T> onMessageOrRaw(
        c: MessageTypeInfo<T>,
        callback: (T) -> Unit, rawCallback: (Map<String, Any?>) -> Unit
    ) {
        parseMessages(c, rawCallback)
            .keepDoingAndLog(
                "Messaging",
                onError = { e ->
                    Plog.error("Messaging", MessageHandlingException("Unhandled error occurred while handling message t${c.type}", e))
                },
                onNext = callback
            )
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> parseMessages(
        messageParser: MessageTypeInfo<T>,
        rawCallback: ((Map<String, Any?>) -> Unit)?
    ): Observable<T> {
        return parcelSubject.observeOn(AppSchedulers.mainThread())
            .filter { it.messageType == messageParser.type }
            .flatMap<T> {
                try {
                    // A null parse result throws at !! and is reported as an unexpected error.
                    Observable.just(messageParser.adapterFactory(moshi.moshi).fromJsonValue(it.rawData)!!)
                } catch (e: Exception) {
                    // JSON and IO failures are logged as errors, and anything else is logged with
                    // wtf.
                    if (e is JsonDataException || e is IOException) {
                        handleError(MessageHandlingException("Could not parse downstream message", e), messageParser.type, it.rawData)
                    } else {
                        handleError(MessageHandlingException("Unexpected error occurred on downstream message parsing", e), messageParser.type, it.rawData, true)
                    }

                    // Failures in rawCallback are caught so the subscription keeps receiving later
                    // messages.
                    try {
                        rawCallback?.invoke(it.rawData as Map<String, Any?>)
                    } catch (e: Exception) {
                        Plog.error("Messaging", e)
                    }
                    // A message that fails to parse is dropped without ending the stream.
                    Observable.empty<T>()
                }
            }
    }

    class SendRequest(@JvmField val sendPriority: SendPriority, @JvmField val immediate: Boolean)

    private fun handleError(exception: Exception, type: Int, parcel: Any?, throwable: Boolean = false) {
        val messageType = "Message Type" to type
        /**
         * The raw parcel is serialized to JSON so it can be attached to the log entry.
         */
        val message = "Message" to moshi.moshi.adapter(Any::class.java).toJson(parcel)
        if (throwable)
            Plog.wtf("Messaging", exception, messageType, message)
        else
            Plog.error("Messaging", exception, messageType, message)
    }

    companion object {
        /** How long ago the message was sent, under the name the older Java callers use. */
        @JvmStatic
        fun clampTimeout(handler: ParcelHandler, now: TimeSpan, message: PersistedUpstreamMessage): TimeSpan =
            handler.elapsedSinceSent(now, message)

        /**
         * The delays are 2 s for SOON, 3 min for LATE and 0.5 s for the BUFFER throttle window.
         */
        private val SEND_DELAY_TIME = 2000L
        private val LATE_SEND_DELAY_TIME = 180000L
        private val UPSTREAM_BUFFER_TIMEOUT_MS = 500L
    }
}
