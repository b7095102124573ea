package co.brimevio.plus.fcm

import app.di.AppComponentImpl
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.LogHelper

/**
 * The push SDK's messaging service (declared in the manifest): Firebase Messaging hands it new
 * tokens, push messages and the outcome of upstream sends, and it passes each on to the FCM
 * courier of the SDK's component.
 */
class FcmService : FirebaseMessagingService() {

    private fun component(): AppComponentImpl? = AppComponentImpl.instance.also {
        if (it == null) LogHelper.logger.warn("FCM", "FCM event before the push SDK has started, ignoring it")
    }

    override fun onNewToken(token: String) {
        component()?.fcmHandler?.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val component = component() ?: return
        component.fcmHandler.onMessageReceived(message, component.sessionStore)
    }

    override fun onMessageSent(messageId: String) {
        component()?.fcmHandler?.sender?.onMessageSent(messageId)
    }

    override fun onSendError(messageId: String, exception: Exception) {
        component()?.fcmHandler?.sender?.onSendError(messageId, exception)
    }

    override fun onDeletedMessages() {
        LogHelper.logger.warn("FCM", "FCM deleted pending messages")
    }
}
