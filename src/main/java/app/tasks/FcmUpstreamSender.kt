package app.tasks

import app.messaging.upstream.OutgoingParcel
import app.messaging.upstream.ParcelHandler
import app.messaging.upstream.StoredUpstreamMessage
import co.brimevio.plus.messaging.ParcelTooBigException
import co.brimevio.plus.messaging.UpstreamMessageState
import com.google.firebase.messaging.RemoteMessage
import debug.MoshiProvider
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject
import logging.LogHelper

/**
 * Sends parcels through Firebase Messaging's upstream `send` and follows what FCM reports back:
 * a sent parcel's messages leave the store; a parcel it could not send goes to ButtonClickAction
 * (mode 2: split when too big, else its messages wait again and the sender is scheduled after a back-off).
 */
class FcmUpstreamSender(
    private val serviceManager: FcmServiceManager,
    private val manifest: FcmManifest,
    private val moshi: MoshiProvider,
    parcelHandlerProvider: () -> ParcelHandler
) {
    @JvmField val parcelHandler: ParcelHandler = parcelHandlerProvider()

    val senderId: String? get() = manifest.senderId

    /** The parcels FCM could not send, each as its id with the error (ButtonClickAction mode 2 reports them). */
    @JvmField val sendErrors: PublishSubject<FcmWrappedException> = PublishSubject.create()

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

    companion object {
        /** FCM's limit for an upstream message's data. */
        const val MAX_MESSAGE_SIZE = 4096
    }
}
