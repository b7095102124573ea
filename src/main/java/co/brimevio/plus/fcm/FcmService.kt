package co.brimevio.plus.fcm

import analytics.goals.ButtonClickAction
import app.di.AppComponentImpl
import app.tasks.FcmHandlerImpl
import app.tasks.TaskRunner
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

    /** The token manager of the token update event (TaskRunner type 0): the FCM courier. */
    val tokenManager: FcmHandlerImpl
        get() = AppComponentImpl.instance!!.fcmHandler

    override fun onNewToken(token: String) {
        val component = component() ?: return
        component.fcmHandler.onNewToken(token)
        TaskRunner(this).invoke()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val component = component() ?: return
        component.fcmHandler.onMessageReceived(message, component.sessionStore)
    }

    override fun onMessageSent(messageId: String) {
        component()?.fcmHandler?.sender?.onMessageSent(messageId)
    }

    override fun onSendError(messageId: String, exception: Exception) {
        val component = component() ?: return
        ButtonClickAction(component.fcmHandler, messageId, exception).invoke()
    }

    override fun onDeletedMessages() {
        LogHelper.logger.warn("FCM", "FCM deleted pending messages")
    }
}
