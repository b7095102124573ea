package app.tasks

import app.data.ApplicationStore
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Single

/**
 * The FCM token the courier registers with. Firebase hands a new token to the SDK's messaging
 * service; the store keeps it in the SDK's preferences, so a token already registered is not
 * registered again.
 */
class FcmTokenStore(@JvmField val serviceManager: FcmServiceManager, private val store: ApplicationStore) {

    fun getToken(): String = store.getString(KEY_TOKEN, null) ?: ""

    /** Whether the device's registration was confirmed (RegistrationManager keeps it under "client_registered"). */
    fun isRegistered(): Boolean = store.getBoolean("client_registered", false)

    /** Keeps [token]; true when it differs from the one kept before. */
    fun onNewToken(token: String): Boolean {
        if (token == getToken()) return false
        store.putString(KEY_TOKEN, token)
        return true
    }

    /** Asks Firebase for the current token (this needs Google's side, the host). */
    fun fetchToken(): Single<String> = Single.defer {
        val messaging = serviceManager.getFirebaseMessaging()
            ?: return@defer Single.error<String>(FcmException("Firebase Messaging is not available", null))
        fromTask(messaging.token).doOnSuccess { onNewToken(it) }
    }

    /** Asks Firebase Installations for this installation's id (the FCM debug command logs it; Google's side answers). */
    fun fetchInstanceId(): Single<String> = Single.defer {
        val app = try {
            serviceManager.getFirebaseApp()
        } catch (e: Exception) {
            return@defer Single.error<String>(e)
        }
        fromTask(FirebaseInstallations.getInstance(app).id)
    }

    private fun <T> fromTask(task: Task<T>): Single<T> = Single.create { emitter ->
        task.addOnCompleteListener {
            if (it.isSuccessful) emitter.onSuccess(it.result!!)
            else emitter.onError(FcmWrappedException("FCM task failed", it.exception))
        }
    }

    companion object {
        const val KEY_TOKEN = "fcm_token"
    }
}
