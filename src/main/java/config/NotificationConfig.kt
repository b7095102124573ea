@file:JvmName("NotificationConfig")

package config

import app.data.Duration
import co.brimevio.plus.notification.NotificationStep
import debug.BrimevioConfig
import java.util.concurrent.TimeUnit

/**
 * The time-out of a notification build step (NotificationBuilder.runStep), in milliseconds under the config key
 * `notification_step_timeout_<step>`: by default 30 seconds for a step that downloads (images, icons, the dialog's
 * image, the sound) and 5 seconds for the others.
 */
fun BrimevioConfig.timeoutFor(step: NotificationStep): Duration {
    val default = when (step) {
        NotificationStep.BACKGROUND_IMAGE, NotificationStep.IMAGE, NotificationStep.SMALL_ICON, NotificationStep.ICON,
        NotificationStep.DIALOG_ICON, NotificationStep.SOUND_DOWNLOAD -> 30000L
        else -> 5000L
    }
    return Duration(getLong("notification_step_timeout_" + step.name.lowercase(), default), TimeUnit.MILLISECONDS)
}
