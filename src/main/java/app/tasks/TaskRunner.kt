/*
 * Wraps one receiver object with a numeric type code and, when invoked as a no-argument function,
 * runs the action that matches that code. Each public constructor pairs one receiver type with a
 * fixed code, and `invoke` switches on the code and casts `input` back to that type before acting
 * on it. The actions include refreshing the FCM token, recording a publish timestamp, downloading
 * dialog images, scheduling the events-sender work and storing install referrer data. No state is
 * shared between instances beyond what the receivers themselves hold.
 */
package app.tasks

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import co.brimevio.plus.notification.actions.DialogAction
import com.android.installreferrer.api.ReferrerDetails
import app.dispatch.EventManager
import ir.metrix.ReferrerData
import ir.metrix.e_2
import ir.metrix.l_2
import ir.metrix.m_2
import ir.metrix.messaging.EventsPosterTask
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import logging.LogHelper
import notification.BuilderStepMapper
import notification.NotificationStore as SessionTimer
import app.rx.logging.subscribeAndLogErrors
import util.isValidWebUrl
import co.brimevio.plus.fcm.FcmService as PushRegistrar

/**
 * The private constructor accepts any code and object, so only the public constructors keep `type`
 * and `input` consistent. A mismatched pair would fail with a ClassCastException inside `invoke`.
 */
class TaskRunner private constructor(@JvmField val type: Int, @JvmField val input: Any) : Lambda<Unit>(0), () -> Unit {
    constructor(pushRegistrar: PushRegistrar)
            : this(0, pushRegistrar)

    constructor(sessionTimer: SessionTimer)
            : this(1, sessionTimer)

    constructor(builderStepMapper: BuilderStepMapper)
            : this(2, builderStepMapper)

    constructor(eventsManager: e_2)
            : this(3, eventsManager)

    constructor(eventManager: EventManager)
            : this(4, eventManager)

    constructor(referrerHolder: ReferrerHolder)
            : this(6, referrerHolder)

    constructor(referrerRetry: m_2)
            : this(7, referrerRetry)

    override fun invoke() {
        when (type) {
            0 -> {
                val pushRegistrar = input as PushRegistrar
                LogHelper.log("FCM", "FCM token update event received")
                // The token update is subscribed here, and any error it emits is logged under the
                // "FCM" tag rather than thrown to the caller.
                pushRegistrar.tokenManager.onTokenUpdated()
                    .subscribeAndLogErrors("FCM")
            }

            1 -> {
                val sessionTimer = input as SessionTimer
                val currentTimeMillis = System.currentTimeMillis()
                // Writes the current wall-clock milliseconds through the delegate of the first
                // delegated property, calling its `setValue` directly with the owner and the
                // property metadata.
                sessionTimer.lastPublishTime.setValue(sessionTimer, SessionTimer.delegatedProperties[0], currentTimeMillis)
            }

            2 -> {
                val builderStepMapper = input as BuilderStepMapper
                val builder = builderStepMapper.builder
                // Gathers the message's own action and every button's action, and `listOfNotNull`
                // drops any that are null. For example, a null message action with two buttons
                // yields at most two entries, and only `DialogAction` instances go on to the loop.
                builder.run { listOfNotNull(message.action, *message.buttons.map { it.action }.toTypedArray()) }.filterIsInstance<DialogAction>().forEach {
                    val url = it.imageUrl
                    // A null image URL, or one that fails `isValidWebUrl`, is skipped without any
                    // error.
                    if (url != null && url.isValidWebUrl()) builder.fileDownloader.download(url)
                }
            }

            3 -> {
                val eventsManager = input as e_2
                e_2.a(eventsManager)
            }

            4 -> {
                val eventManager = input as EventManager
                // When sending is disabled in the current config, nothing is scheduled.
                if (eventManager.metrixConfig.config().sendingEnabled) {
                    val requestBuilder =
                        OneTimeWorkRequest.Builder(EventsPosterTask::class.java)
                            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                    requestBuilder.addTag("metrix_events_sender_task")
                    requestBuilder.addTag("metrix")
                    // Because the unique name uses REPLACE, a pending request with this name is
                    // cancelled in favour of the new one. Repeated calls therefore leave at most
                    // one sender queued.
                    WorkManager.getInstance(eventManager.context)
                        .beginUniqueWork(
                            "metrix_events_sender_task",
                            ExistingWorkPolicy.REPLACE,
                            requestBuilder.build()
                        )
                        .enqueue()
                }
            }

            5 -> {
                ErrorRaiser.raise(input)
                throw NullPointerException()
            }

            6 -> {
                val referrerHolder = input as ReferrerHolder
                val referrerHandler = referrerHolder.target as l_2
                // The referrer data is stored before the flag at l_2.i[0] is set to true, and
                // f.referrerSettled() runs last. Both timestamps arrive in seconds.
                referrerHandler.c.setValue(
                    referrerHandler,
                    l_2.i[1],
                    ReferrerData(
                        true,
                        referrerHandler.g.serverTimeAfter(
                            (referrerHolder.details as ReferrerDetails).installBeginTimestampSeconds,
                            TimeUnit.SECONDS
                        ),
                        referrerHandler.g.serverTimeAfter(
                            (referrerHolder.details as ReferrerDetails).referrerClickTimestampSeconds,
                            TimeUnit.SECONDS
                        ),
                        (referrerHolder.details as ReferrerDetails).installReferrer
                    )
                )
                (referrerHolder.target as l_2).b.setValue(
                    referrerHandler,
                    l_2.i[0],
                    true
                )
                (referrerHolder.target as l_2).f.referrerSettled()
            }

            else -> {
                // Every code not matched above lands here, so this cast holds only for code 7 from
                // the `m_2` constructor.
                val referrerRetry = input as m_2
                referrerRetry.g.d++
                referrerRetry.g.a()
            }
        }
    }
}
