package ir.metrix.internal

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dispatch.EventManager
import app.tasks.ReferrerHolder
import com.android.installreferrer.api.ReferrerDetails
import ir.metrix.ReferrerData
import ir.metrix.e_2
import ir.metrix.l_2
import ir.metrix.m_2
import ir.metrix.messaging.EventType
import ir.metrix.messaging.EventsPosterTask
import ir.metrix.messaging.SendPriority
import ir.metrix.messaging.SessionStopEvent
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import session.SessionStopTask

/**
 * The analytics SDK's steps that the tree keeps in two merged classes, app.tasks.TaskRunner
 * (kinds 3, 4, 6 and 7) and analytics.goals.BackgroundTask (kind 14), neither of which is in the
 * build yet: each also holds cases of the push SDK whose classes other packages bring. Until they
 * are, the SDK runs the same steps from here; then each function gives the merged class instead
 * (`TaskRunner(input)`, `BackgroundTask(task)`), as its comment says.
 */
object MergedCaseSteps {

    /** TaskRunner(eventsManager), kind 3: the SDK's start after its component is built. */
    @JvmStatic
    fun postInitialize(eventsManager: e_2): () -> Unit = { e_2.a(eventsManager) }

    /**
     * TaskRunner(eventManager), kind 4: unless sending is disabled, enqueues the events sender work
     * (unique, replacing one that waits), retried with exponential back-off from 10 s.
     */
    @JvmStatic
    fun scheduleSender(eventManager: EventManager): () -> Unit = {
        if (eventManager.metrixConfig.config().sendingEnabled) {
            val requestBuilder = OneTimeWorkRequest.Builder(EventsPosterTask::class.java)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            requestBuilder.addTag("metrix_events_sender_task")
            requestBuilder.addTag("metrix")
            WorkManager.getInstance(eventManager.context)
                .beginUniqueWork("metrix_events_sender_task", ExistingWorkPolicy.REPLACE, requestBuilder.build())
                .enqueue()
        }
    }

    /**
     * TaskRunner(referrerHolder), kind 6: stores the referrer that the store gave (its times in
     * server time), then that it was had, then tells the lifecycle.
     */
    @JvmStatic
    fun storeReferrer(referrerHolder: ReferrerHolder): () -> Unit = {
        val referrerHandler = referrerHolder.target as l_2
        val details = referrerHolder.details as ReferrerDetails
        referrerHandler.c.setValue(
            referrerHandler, l_2.i[1],
            ReferrerData(
                true,
                referrerHandler.g.serverTimeAfter(details.installBeginTimestampSeconds, TimeUnit.SECONDS),
                referrerHandler.g.serverTimeAfter(details.referrerClickTimestampSeconds, TimeUnit.SECONDS),
                details.installReferrer
            )
        )
        referrerHandler.b.setValue(referrerHandler, l_2.i[0], true)
        referrerHandler.f.referrerSettled()
    }

    /** TaskRunner(referrerRetry), kind 7: counts the try and asks the store again. */
    @JvmStatic
    fun retryReferrer(referrerRetry: m_2): () -> Unit = {
        referrerRetry.g.d++
        referrerRetry.g.a()
    }

    /**
     * BackgroundTask(sessionStopTask), kind 14: stores the session's stop event (IMMEDIATE), with
     * the names of its screens and their total time, at its stop time in server time.
     */
    @JvmStatic
    fun storeStopEvent(sessionStopTask: SessionStopTask): Callable<Unit> = Callable {
        val factory = sessionStopTask.factory
        val flow = sessionStopTask.sessionFlow
        val stopTime = sessionStopTask.stopTimeDelegate.getValue(sessionStopTask, SessionStopTask.PROPERTIES[1])
        EventManager.storeEvent(
            factory.eventManager,
            SessionStopEvent(
                EventType.SESSION_STOP, app.data.RandomUtils.INSTANCE.randomString(12),
                factory.sessionInfo.sessionId, factory.sessionInfo.sessionNumber,
                factory.timeCalculator.serverTimeAfterTime(stopTime), SendPriority.IMMEDIATE,
                flow.map { it.a_5 }, flow.sumOf { it.d }
            ),
            false, 2
        )
    }
}
