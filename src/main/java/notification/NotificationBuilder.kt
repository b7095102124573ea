/*
 * Builds the parts a notification needs: click intents, timed asynchronous build steps and
 * notification channels. runStep wraps each step's Single so it subscribes on the background
 * scheduler, delivers on the core scheduler and fails after the timeout configured for that step.
 * Steps for which the error handler's continueOnError returns true are swapped for their fallback
 * and recorded in failedSteps. Errors from those swapped steps all surface as fallbackError, while
 * other failures are reported through onStepFailed, and timeouts are rewrapped with the step name.
 */
package notification

import actions.NotificationAction
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.NotificationBuildException
import co.brimevio.plus.notification.NotificationStep
import co.brimevio.plus.notification.NotificationStepTimeoutException
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.downstream.NotificationMessageJsonAdapter
import co.brimevio.plus.utils.FileDownloader
import com.squareup.moshi.JsonAdapter
import config.timeoutFor
import debug.MoshiProvider
import debug.BrimevioConfig as SdkConfig
import io.reactivex.Single
import scheduling.Schedulers as ThreadSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class NotificationBuilder(
    val message: NotificationMessage,
    val context: Context,
    val notificationSettings: NotificationSettings,
    val errorHandler: ErrorHandler,
    val fileDownloader: FileDownloader,
    val brimevioConfig: SdkConfig,
    moshi: MoshiProvider
) {
    val messageAdapter = NotificationMessageJsonAdapter(moshi.moshi)
    val actionAdapter: JsonAdapter<NotificationAction> = moshi.classAdapter(NotificationAction::class.java)

    /**
     * Only ever appended to, so it accumulates every swapped step across all runStep calls on this
     * builder.
     */
    val failedSteps = mutableListOf<NotificationStep>()
    /**
     * A single instance, so every failure of a swapped step yields the same exception object.
     */
    @JvmField val fallbackError = Exception()

    /**
     * One exception gets the generic message, and several include the count (three give "with 3
     * errors"); an empty list throws instead of returning.
     */
    fun List<Exception>.createBuildException(): NotificationBuildException {
        return if (size == 1) {
            NotificationBuildException(
                "Notification build failed",
                this
            )
        } else if (isNotEmpty()) {
            NotificationBuildException(
                "Notification build failed with $size errors",
                this
            )
        } else {
            throw IllegalStateException(
                "Notification build exception can not be built with " +
                    "no exceptions"
            )
        }
    }

    fun createActionIntent(
        message: NotificationMessage,
        action: NotificationAction,
        buttonId: String?
    ): Intent {
        // The message and action travel to NotificationActionService as JSON string extras,
        // "response_action" is always "clicked", and "button_id" is set only when buttonId is
        // non-null.
        val messageString = messageAdapter.toJson(message)
        val actionString = actionAdapter.toJson(action)

        val clickIntent = Intent(context, NotificationActionService::class.java)
        clickIntent.putExtra("action", actionString)
        clickIntent.putExtra("notification", messageString)
        clickIntent.putExtra("response_action", "clicked")
        if (buttonId != null) {
            clickIntent.putExtra("button_id", buttonId)
        }

        return clickIntent
    }

    /**
     * Runs a build step with its configured timeout. A step the error handler
     * reports as already failed is replaced by the fallback task.
     */
    fun <T> runStep(
        step: NotificationStep,
        task: Single<T>?,
        fallbackTask: Single<T>?
    ): Single<T>? {
        try {
            var nextTask = task
            // Read once and captured by the error lambda below, so the same decision controls both
            // the task swap and how errors are mapped.
            val continueOnError = errorHandler.continueOnError(message.messageId, step)
            if (continueOnError) {
                failedSteps += step
                // If the fallback is null, the whole method returns null.
                nextTask = fallbackTask
            }

            val timeout = brimevioConfig.timeoutFor(step)
            nextTask = nextTask
                ?.subscribeOn(ThreadSchedulers.backgroundScheduler)
                ?.observeOn(ThreadSchedulers.coreScheduler)
                ?.timeout(
                    timeout.toMillis(), TimeUnit.MILLISECONDS,
                    ThreadSchedulers.coreScheduler
                )
                ?.onErrorResumeNext {
                    if (continueOnError) {
                        Single.error<T>(fallbackError)
                    } else {
                        errorHandler.onStepFailed(message, step)

                        Single.error<T>(
                            if (it is TimeoutException) {
                                // For a step whose toString is "IMAGE", the message reads
                                // "Notification step 'image' timed out after " followed by
                                // timeout.format().
                                NotificationStepTimeoutException(
                                    "Notification step '${step.toString().lowercase()}' timed out after " +
                                        timeout.format(),
                                    null
                                )
                            } else {
                                it
                            }
                        )
                    }
                }

            return nextTask
        } catch (ex: Exception) {
            // Exceptions thrown while setting up the step, such as from continueOnError or
            // timeoutFor, are reported and returned as an error Single rather than thrown.
            errorHandler.onStepFailed(message, step)
            return Single.error(ex)
        }
    }

    fun createNotificationChannel(
        channelId: String,
        channelName: String,
        silent: Boolean,
        lightColor: Int?
    ) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // An existing channel is left untouched, so later calls with the same id but different
        // settings change nothing.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val notificationChannel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            if (silent) {
                // A null sound with null attributes gives the channel no sound.
                notificationChannel.setSound(null, null)
            }

            lightColor?.let {
                // A null or zero color skips enabling lights entirely.
                if (it != 0) {
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = it
                }
            }

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
