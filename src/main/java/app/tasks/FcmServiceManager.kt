package app.tasks

import android.content.Context
import co.brimevio.plus.fcm.FirebaseNotInitializedException
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import logging.LogHelper

/**
 * Gives the courier Firebase Messaging: it starts the default Firebase app from the manifest's FCM
 * settings when the app has not started one itself.
 */
class FcmServiceManager(private val context: Context, private val manifest: FcmManifest) {

    @Throws(FirebaseNotInitializedException::class)
    fun getFirebaseApp(): FirebaseApp {
        FirebaseApp.getApps(context).firstOrNull { it.name == FirebaseApp.DEFAULT_APP_NAME }?.let { return it }
        val senderId = manifest.senderId
        val appId = manifest.appId
        if (senderId == null || appId == null) {
            throw FirebaseNotInitializedException("No FCM sender id and app id in the manifest")
        }
        val builder = FirebaseOptions.Builder()
            .setApplicationId(appId)
            .setGcmSenderId(senderId)
            .setProjectId(manifest.projectId)
        // Without an API key Firebase can't reach Google's side itself (token fetches, topic syncs).
        manifest.apiKey?.let { builder.setApiKey(it) }
        val options = builder.build()
        return synchronized(FirebaseApp::class.java) {
            FirebaseApp.getApps(context).firstOrNull { it.name == FirebaseApp.DEFAULT_APP_NAME }
                ?: FirebaseApp.initializeApp(context, options)
        }
    }

    /** Firebase Messaging, or null (logged) when Firebase can't be started. */
    fun getFirebaseMessaging(): FirebaseMessaging? = try {
        getFirebaseApp().get(FirebaseMessaging::class.java)
    } catch (e: Exception) {
        LogHelper.logger.warnWithThrowable("FCM", "Firebase Messaging is not available", e)
        null
    }

    fun isAvailable(): Boolean = manifest.senderId != null && manifest.appId != null
}
