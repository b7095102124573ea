/*
 * Applies one numbered stage of notification construction to a NotificationCompat builder, chosen
 * by the step index passed in with a holder and a builder. The message, context, error handler,
 * settings, JSON adapter, file downloader and the helpers that create action intents and channels
 * are all reached through holder.builder, which the whole switch runs against. Steps 13 and 14
 * both set the style, and steps 15 and 16 both set the small icon, so the order in which callers
 * run the steps decides which value is kept. Invalid message data is reported through errorHandler
 * and the build goes on with a fallback, while download exceptions in steps 11, 14 and 16 are not
 * caught here.
 */
package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.data.RandomUtils.INSTANCE as RandomUtils
import app.notification.getDensityIconUrl
import app.notification.getIconResId
import buttons.NotificationActionUtils
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.NotificationBuildError
import co.brimevio.plus.notification.R
import co.brimevio.plus.notification.actions.FallbackAction
import logging.LogLevel
import logging.Plog
import util.isValidWebUrl

/**
 * Runs a single step, selected by [step], of building the notification of the
 * message held by [holder] on the given [builder]
 */
@Suppress("DEPRECATION")
internal class BuilderStepAction(val holder: BuilderStepMapper,
                                       val builder: NotificationCompat.Builder,
                                       val step: Int) : () -> Unit {
    /**
     * Indices 0 to 16 each set one aspect of the notification, and any other index, such as 17 or
     * -1, falls to the large-icon branch at the end.
     */
    override fun invoke() {
        // Unqualified names below resolve first against this receiver, so message, context and the
        // helpers all come from holder.builder.
        holder.builder.apply {
            when (step) {
                0 -> {
                    // With no buttons, no pending intents are created and no actions are added.
                    if (message.buttons.isNotEmpty()) {
                        // The returned list is read by button index below, so it must hold at
                        // least one entry per button or the lookup throws.
                        val pendingIntents = NotificationActionUtils
                                .createActionPendingIntents(message.buttons)

                        message.buttons.forEachIndexed { index, button ->
                            val icon = if (button.icon.isNullOrBlank()) {
                                // getIdentifier returns 0 when the placeholder drawable is
                                // missing, so the action icon can end up as resource 0.
                                context.resources.getIdentifier("brimevio_ic_empty",
                                        "drawable",
                                        context.packageName)
                            } else {
                                val iconResId = context.getIconResId(button.icon)
                                // A result of 0 means the icon name did not resolve, so the error
                                // is reported and the placeholder is used, but the button is still
                                // added.
                                if (iconResId == 0) {
                                    errorHandler.reportError(message,
                                            NotificationBuildError.BUTTON_ICON_NOT_EXIST)
                                    context.resources.getIdentifier("brimevio_ic_empty",
                                            "drawable",
                                            context.packageName)
                                } else {
                                    iconResId
                                }
                            }

                            val pIntent = pendingIntents[index]
                            // A fallback action is only reported, and the button keeps it and is
                            // still added.
                            if (button.action is FallbackAction) {
                                errorHandler.reportError(message,
                                        NotificationBuildError.BAD_BUTTON_ACTION)
                            }
                            // A random request code keeps this PendingIntent from matching an
                            // earlier one with an equal intent, and the button's own pending
                            // intent is wrapped so a tap goes through the action service first.
                            val actionIntent = PendingIntent.getService(
                                    context, RandomUtils.nextRandomInt(),
                                    createActionIntent(message, button.action, pIntent),
                                    PendingIntent.FLAG_IMMUTABLE)
                            // Below API 23 the int-resource constructor is used, and from API 23
                            // the same resource is wrapped in an IconCompat.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                // Actions are appended straight to the builder's action list in
                                // button order.
                                builder.mActions.add(NotificationCompat.Action.Builder(icon,
                                        button.text,
                                        actionIntent).build())
                            } else {
                                builder.mActions.add(NotificationCompat.Action.Builder(IconCompat.createWithResource(context,
                                        icon),
                                        button.text,
                                        actionIntent).build())
                            }
                        }
                    }
                }
                1 -> {
                    // A blank or null ticker leaves the ticker unset.
                    if (!message.ticker.isNullOrBlank()) {
                        builder.setTicker(message.ticker)
                    }
                }
                2 -> {
                    // Auto-cancel is set for every message, whatever its ongoing flag in step 3.
                    builder.setAutoCancel(true)
                }
                3 -> {
                    builder.setOngoing(message.ongoing)
                }
                4 -> {
                    // Notification channels exist only from API 26, so on earlier versions this
                    // step changes nothing.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as
                                AudioManager
                        // The ringer mode is read once here and is used by both custom-sound
                        // branches.
                        val ringerMode = audioManager.ringerMode

                        // An explicit channel id wins over every other rule and is used as given,
                        // with no channel created for it here.
                        if (!message.channelId.isNullOrBlank()) {
                            builder.setChannelId(message.channelId)
                        } else if (message.hasValidLedColor() && message.hasValidSoundUrl() &&
                                notificationSettings.isCustomSoundEnabled() &&
                                ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            // The custom sound is played separately, so a silent channel per LED color is used
                            builder.setChannelId("__brimevio_notif_silent_channel_id" + message.ledColor)
                            // Each LED color gets its own channel id and its light color is passed
                            // through a double to an int, so 16711680 becomes 16711680.0 and then
                            // 16711680 again.
                            createNotificationChannel("__brimevio_notif_silent_channel_id" + message.ledColor,
                                    "Alternative Channel", true,
                                    message.ledColor?.toDouble()?.toInt())
                        } else if (message.hasValidSoundUrl() && notificationSettings.isCustomSoundEnabled() &&
                                ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                                !message.hasValidLedColor()) {
                            // A custom sound with no valid LED color shares one silent channel
                            // with light color 0.
                            builder.setChannelId("__brimevio_notif_silent_channel_id")
                            createNotificationChannel("__brimevio_notif_silent_channel_id",
                                    "Alternative Channel", true, 0)
                        } else if (!message.hasValidLedColor()) {
                            // Reached when the LED color is invalid and the custom-sound case
                            // above did not match, so all such messages share this default
                            // channel.
                            builder.setChannelId("__brimevio_notif_channel_id")
                            createNotificationChannel("__brimevio_notif_channel_id",
                                    "Default Channel", false, 0)
                        } else {
                            // A valid LED color without the custom-sound conditions gets a
                            // default-named channel per color.
                            builder.setChannelId("__brimevio_notif_channel_id" + message.ledColor)
                            createNotificationChannel("__brimevio_notif_channel_id" + message.ledColor,
                                    "Default Channel", false,
                                    message.ledColor?.toDouble()?.toInt())
                        }
                    }

                }
                5 -> {
                    // The validity check guards the non-null assertion and the numeric conversion
                    // on the next line.
                    if (message.hasValidLedColor()) {
                        builder.setLights(message.ledColor!!.toDouble().toInt(),
                                message.ledOnTime, message.ledOffTime)
                    } else {
                        // A missing or malformed LED color is reported and the lights are left
                        // unset.
                        errorHandler.reportError(message,
                                NotificationBuildError.LED_WRONG_FORMAT)
                    }
                }
                6 -> {
                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as
                            AudioManager
                    val ringerMode = audioManager.ringerMode
                    // The default sound is set unless the custom sound will play, which needs a
                    // valid web URL, the setting enabled and a normal ringer. This test uses
                    // isValidWebUrl while step 4 uses hasValidSoundUrl.
                    if (!message.soundUrl.isValidWebUrl() || !notificationSettings.isCustomSoundEnabled() || ringerMode !=
                            AudioManager.RINGER_MODE_NORMAL) {
                        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    }
                }
                7 -> {
                    // A null badge count is skipped silently, while 0 or a negative count only
                    // logs a warning and sets no number.
                    message.badgeCount?.let {
                        if (it > 0) {
                            builder.setNumber(it)
                        } else {
                            Plog.warn("Notification",
                                    "Notification badge value should not be less than 1 otherwise it will be ignored")
                        }
                    }
                }
                8 -> {
                    // Values -2 to 1 map one to one, and any other value, such as 2 or -3, gives
                    // PRIORITY_MAX.
                    builder.setPriority(when (message.priority) {
                        -2 -> Notification.PRIORITY_MIN
                        -1 -> Notification.PRIORITY_LOW
                        0 -> Notification.PRIORITY_DEFAULT
                        1 -> Notification.PRIORITY_HIGH
                        else -> Notification.PRIORITY_MAX
                    })
                }
                9 -> {
                    // A fallback action is reported but is still used as the content intent.
                    if (message.action is FallbackAction) {
                        errorHandler.reportError(message,
                                NotificationBuildError.BAD_ACTION)
                    }
                    // No inner pending intent is passed, unlike for buttons, so the service gets
                    // only the message action.
                    builder.setContentIntent(
                            PendingIntent.getService(context, RandomUtils.nextRandomInt(),
                                    createActionIntent(message, message.action, null),
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                }
                10 -> {
                    // The whole message is serialized so the service can rebuild it when the
                    // notification is dismissed.
                    val obj = messageAdapter.toJson(message)
                    // The random request code keeps dismiss intents of different notifications
                    // from replacing each other under FLAG_UPDATE_CURRENT.
                    val dismiss = PendingIntent.getService(context, RandomUtils.nextRandomInt(),
                            Intent(context, NotificationActionService::class.java).apply {
                                putExtra("notification", obj)
                                putExtra("response_action", "dismissed")
                            }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    builder.setDeleteIntent(dismiss)
                }
                11 -> {
                    // Without a background image URL this step leaves the content views alone.
                    if (!message.backgroundImageUrl.isNullOrBlank()) {
                        val layout = RemoteViews(context.packageName,
                                co.brimevio.plus.notification.R.layout.brimevio_custom_notification)
                        layout.setImageViewBitmap(co.brimevio.plus.notification.R.id.brimevio_notif_bkgrnd_image,
                                fileDownloader.downloadBitmap(message.backgroundImageUrl))
                        // From API 24 the layout becomes the expanded view only, and on older
                        // versions it replaces the standard content view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder.setCustomBigContentView(layout)
                        } else {
                            builder.setContent(layout)
                        }
                    }
                }
                12 -> {
                    // When a background image is set, the title and text are skipped because the
                    // custom layout from step 11 carries the content.
                    if (message.backgroundImageUrl.isNullOrBlank()) {
                        // Blank fields fall back to the big variants, so a blank title with
                        // bigTitle set shows bigTitle.
                        builder.setContentTitle(if (!message.title.isNullOrBlank()) message.title else message.bigTitle)
                        builder.setContentText(if (!message.content.isNullOrBlank()) message.content else message.bigContent)
                    }
                }
                13 -> {
                    // The style is set only when at least one big field has text, and the other
                    // big field then falls back to its short counterpart.
                    if (!message.bigTitle.isNullOrBlank() || !message.bigContent.isNullOrBlank()) {
                        val bigTextStyle = NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                            setBigContentTitle(if (!message.bigTitle.isNullOrBlank()) message.bigTitle else
                                message.title)
                            bigText(if (!message.bigContent.isNullOrBlank()) message.bigContent else
                                message.content)
                            if (!message.summary.isNullOrBlank())
                                setSummaryText(message.summary)
                        }
                        // The builder keeps a single style, so if step 14 also runs, the later of
                        // the two calls wins.
                        builder.setStyle(bigTextStyle)
                    }
                }
                14 -> {
                    if (!message.imageUrl.isNullOrBlank()) {
                        val bigPictureStyle = NotificationCompat.BigPictureStyle().apply<NotificationCompat.BigPictureStyle> {
                            if (!message.bigTitle.isNullOrBlank()) {
                                setBigContentTitle(message.bigTitle)
                            }
                            if (!message.summary.isNullOrBlank()) {
                                setSummaryText(message.summary)
                            }
                            if (!message.bigIconUrl.isNullOrBlank()) {
                                // The big large icon is set only when its URL is given, while the
                                // main picture is always downloaded.
                                bigLargeIcon(fileDownloader.downloadBitmap(message.bigIconUrl))
                            }
                            bigPicture(fileDownloader.downloadBitmap(message.imageUrl))
                        }
                        // This replaces any text style from step 13 if that step ran earlier.
                        builder.setStyle(bigPictureStyle)
                    }
                }
                15 -> {
                    var defIconId = R.drawable.brimevio_ic_notifications
                    // If the bundled drawable id is not positive, the app icon is used.
                    if (defIconId <= 0) {
                        defIconId = context.applicationInfo.icon
                    }
                    // Step 16 also sets the small icon, so whichever of the two runs last decides
                    // it.
                    builder.setSmallIcon(defIconId)
                }
                16 -> {
                    // A small-icon URL is used only from API 23, and on older versions the
                    // resource-name branches below decide instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            message.smallIconUrl?.isValidWebUrl() == true) {
                        val smallIconBitmap = fileDownloader.downloadBitmap(message.smallIconUrl)
                        builder.setSmallIcon(IconCompat.createWithBitmap(smallIconBitmap))
                    } else if (message.smallIcon.isNullOrBlank()) {
                        // With no icon name given, a silhouette drawable is used if it exists, and
                        // otherwise the app icon.
                        val defIconId = context.resources.getIdentifier("ic_silhouette",
                                "drawable",
                                context.packageName)
                        builder.setSmallIcon(if (defIconId > 0) defIconId else context.applicationInfo.icon)
                    } else {
                        // A positive id means the icon name resolved to a resource.
                        val iconResId = context.getIconResId(message.smallIcon)
                        if (iconResId > 0) {
                            builder.setSmallIcon(iconResId)
                        } else {
                            // An unresolved icon name is reported, then the "brimevio_ic_empty"
                            // placeholder or the app icon is used.
                            errorHandler.reportError(message,
                                    NotificationBuildError.ICON_NOT_EXIST)
                            val defIconId = context.resources.getIdentifier("brimevio_ic_empty",
                                    "drawable",
                                    context.packageName)
                            builder.setSmallIcon(if (defIconId > 0) defIconId else context.applicationInfo.icon)
                        }
                    }
                }
                else -> {
                    // Runs for every index outside 0 to 16, and sets a large icon only when an
                    // icon URL is present.
                    if (!message.iconUrl.isNullOrBlank()) {
                        // The URL is rewritten for the device density before the first download
                        // attempt.
                        val density = context.getDensityIconUrl(message.iconUrl)
                        val sizedIconBitmap = try {
                            fileDownloader.downloadBitmap(density)
                        } catch (ex: Exception) {
                            val logItem = Plog.newDebugRecord()
                            logItem.withTag("Notification")
                            logItem.withLevel(LogLevel.DEBUG)
                            logItem.withMessage("Failed to get sized icon for the notification. Falling back to no size")
                            Plog.log(logItem)
                            fileDownloader.downloadBitmap(message.iconUrl)
                        }
                        builder.setLargeIcon(sizedIconBitmap)
                    }
                }
            }
        }
    }
}
