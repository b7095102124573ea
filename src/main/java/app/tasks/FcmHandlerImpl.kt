package app.tasks

import android.content.Context
import app.messaging.upstream.Courier
import app.messaging.upstream.OutboundCourier
import app.messaging.upstream.OutgoingParcel
import app.messaging.upstream.ParcelHandler
import co.brimevio.plus.messaging.ParcelParseException
import co.brimevio.plus.messaging.RegistrationState
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import logging.LogHelper

/**
 * The FCM courier: it receives through the SDK's messaging service (Google's side calls
 * onNewToken and onMessageReceived there) and sends upstream through Firebase Messaging.
 * Its state: UNAVAILABLE without FCM settings, NOT_REGISTERED until a token arrives,
 * NEW_REGISTRATION for a token not yet registered, REGISTRATION_SYNCING while it registers,
 * REGISTRATION_SYNCED once the push server confirms.
 */
class FcmHandlerImpl(
    @JvmField val tokenStore: FcmTokenStore,
    @JvmField val sender: FcmUpstreamSender
) : Courier, OutboundCourier {

    private val states: BehaviorSubject<RegistrationState> = BehaviorSubject.createDefault(
        when {
            !tokenStore.serviceManager.isAvailable() -> RegistrationState.UNAVAILABLE
            tokenStore.getToken().isEmpty() -> RegistrationState.NOT_REGISTERED
            // a token whose registration the push server has not confirmed: registration was not completed
            !tokenStore.isRegistered() -> RegistrationState.REGISTRATION_SYNCING
            else -> RegistrationState.REGISTRATION_SYNCED
        }
    )

    override fun getId() = ID

    /** FCM's type: the API version, and the parcel size (bytes of message JSON) it takes. */
    override fun getType() = TYPE

    override fun getState(): RegistrationState = states.value!!

    override fun getLatest(): RegistrationState = getState()

    override fun observeMessages(): Observable<RegistrationState> = states

    fun setState(state: RegistrationState) {
        if (getState() != RegistrationState.UNAVAILABLE) states.onNext(state)
    }

    override fun getToken(): String = tokenStore.getToken()

    override fun getRegistrationId(context: Context): Single<String> = Single.fromCallable { getToken() }

    /** Stamps this courier adds to each parcel. */
    override fun getMetadata(): Single<Map<String, Any>> = Single.just(mapOf("courier" to ID))

    /** The courier's part of a registration. */
    override fun getExtras(): Single<Map<String, Any>> = Single.fromCallable {
        mapOf<String, Any>("courier" to ID, "token" to getToken(), "sender_id" to (sender.senderId ?: ""))
    }

    /** Revalidates: the courier's current state. */
    override fun getMessages(): Single<RegistrationState> = Single.fromCallable { getState() }

    /** Registration has begun with this courier's data. */
    override fun start() = setState(RegistrationState.REGISTRATION_SYNCING)

    override fun stop() = setState(RegistrationState.NOT_REGISTERED)

    /** Subscribes to a topic through Firebase Messaging. */
    override fun sendTo(target: String): Completable = topicCall { it.subscribeToTopic(target) }

    /** Unsubscribes from a topic through Firebase Messaging. */
    override fun removeMessage(messageId: String): Completable = topicCall { it.unsubscribeFromTopic(messageId) }

    private fun topicCall(call: (com.google.firebase.messaging.FirebaseMessaging) -> Task<Void>): Completable =
        Completable.fromAction {
            val messaging = tokenStore.serviceManager.getFirebaseMessaging()
                ?: throw FcmException("Firebase Messaging is not available", null)
            // Firebase keeps the operation and carries it out when Google's side can be reached.
            call(messaging)
        }

    override fun send(message: OutgoingParcel): Completable = sender.send(message)

    /** Whether the token store got a new token since the last token update event. */
    @Volatile
    private var tokenChanged = false

    /** A new token from Google's side: the token store keeps it (the token update event, [onTokenUpdated], follows). */
    fun onNewToken(token: String) {
        LogHelper.logger.info("FCM", "FCM token received")
        if (tokenStore.onNewToken(token)) tokenChanged = true
    }

    /**
     * The token update event (TaskRunner type 0, the messaging service's token manager): a token that
     * changed, or a first one, makes a new registration.
     */
    fun onTokenUpdated(): Completable = Completable.fromAction {
        if (tokenChanged || getState() == RegistrationState.NOT_REGISTERED) {
            tokenChanged = false
            setState(RegistrationState.NEW_REGISTRATION)
        }
    }

    /** A push message: the courier hands its data to the post office as a parcel. */
    fun onMessageReceived(message: RemoteMessage, parcelHandler: ParcelHandler) {
        try {
            parcelHandler.handleParcel(message.data, message.messageId)
        } catch (e: ParcelParseException) {
            LogHelper.logger.errorWithThrowable("FCM", "Dropped a malformed parcel", e, "Message Id" to message.messageId)
        }
    }

    companion object {
        const val ID = "fcm"
        const val TYPE = 3072
    }
}
