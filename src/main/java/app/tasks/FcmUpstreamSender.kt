package app.tasks

import app.messaging.upstream.OutgoingParcel
import app.messaging.upstream.ParcelHandler
import app.messaging.upstream.StoredUpstreamMessage
import co.brimevio.plus.messaging.ParcelTooBigException
import co.brimevio.plus.messaging.UpstreamMessageState
import com.google.firebase.messaging.RemoteMessage
import co.brimevio.plus.tasks.UpstreamSenderTask
import com.google.firebase.messaging.SendException
import debug.MoshiProvider
import io.reactivex.Completable
import logging.LogHelper

/**
 * Sends parcels through Firebase Messaging's upstream `send` and follows what FCM reports back:
 * a sent parcel's messages leave the store; a failed parcel's messages wait again and the
 * sender is scheduled with a back-off that grows with their attempts.
 */
class FcmUpstreamSender(
    private val serviceManager: FcmServiceManager,
    private val manifest: FcmManifest,
    private val moshi: MoshiProvider,
    private val parcelHandlerProvider: () -> ParcelHandler
) {
    val parcelHandler: ParcelHandler get() = parcelHandlerProvider()

    val senderId: String? get() = manifest.senderId

    fun send(parcel: OutgoingParcel): Completable = Completable.defer {
        val messaging = serviceManager.getFirebaseMessaging()
            ?: return@defer Completable.error(FcmException("Firebase Messaging is not available", null))
        val data = LinkedHashMap<String, String>()
        val fields = moshi.moshi.adapter(Map::class.java).fromJson(parcel.toJson(moshi.moshi)) ?: emptyMap<Any, Any>()
        val anyAdapter = moshi.moshi.adapter(Any::class.java)
        for ((key, value) in fields) {
            data[key.toString()] = value as? String ?: anyAdapter.toJson(value)
        }
        val size = data.entries.sumOf { it.key.length + it.value.length }
        if (size > MAX_MESSAGE_SIZE) {
            return@defer Completable.error(ParcelTooBigException("Parcel ${parcel.parcelId} has $size bytes, FCM takes $MAX_MESSAGE_SIZE"))
        }
        messaging.send(
            RemoteMessage.Builder(manifest.senderId + "@fcm.googleapis.com")
                .setMessageId(parcel.parcelId)
                .setData(data)
                .build()
        )
        LogHelper.logger.debug("Messaging", "Parcel handed to FCM", "Parcel Id" to parcel.parcelId, "Size" to size)
        Completable.complete()
    }

    private fun inFlight(parcelId: String): List<StoredUpstreamMessage> =
        parcelHandler.messageStore.getPendingMessages().filter {
            (it.state as? UpstreamMessageState.Sending)?.parcelId == parcelId
        }

    /** FCM sent the parcel: its messages are done. */
    fun onMessageSent(parcelId: String) {
        val messages = inFlight(parcelId)
        messages.forEach { it.complete() }
        LogHelper.logger.debug("Messaging", "Parcel sent", "Parcel Id" to parcelId, "Message Count" to messages.size)
    }

    /** FCM could not send the parcel: its messages wait again and the sender is scheduled with a back-off. */
    fun onSendError(parcelId: String, error: Exception) {
        val reason = error.message
        val messages = inFlight(parcelId)
        LogHelper.logger.warnWithThrowable("Messaging", "FCM failed to send parcel", error,
            "Parcel Id" to parcelId, "Message Count" to messages.size)
        if (messages.isEmpty()) return
        val tooBig = error is SendException && error.errorCode == SendException.ERROR_SIZE
        UpstreamSenderTask.retryLater(parcelHandler, messages, reason, tooBig)
    }

    companion object {
        /** FCM's limit for an upstream message's data. */
        const val MAX_MESSAGE_SIZE = 4096
    }
}
