package app.tasks

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The FCM settings the app declares in its manifest's meta-data: the sender id and the Firebase
 * project the push SDK's courier uses (`brimevio_fcm_sender_id`, `brimevio_fcm_app_id`,
 * `brimevio_fcm_api_key`, `brimevio_fcm_project_id`).
 */
class FcmManifest(context: Context) {
    private val metaData: Bundle? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmField val senderId: String? = read("brimevio_fcm_sender_id")
    @JvmField val appId: String? = read("brimevio_fcm_app_id")
    @JvmField val apiKey: String? = read("brimevio_fcm_api_key")
    @JvmField val projectId: String? = read("brimevio_fcm_project_id")

    /** Numbers in meta-data come as numbers; a leading "id:" keeps a long sender id a string. */
    private fun read(key: String): String? =
        metaData?.get(key)?.toString()?.removePrefix("id:")?.takeUnless { it.isBlank() }
}
