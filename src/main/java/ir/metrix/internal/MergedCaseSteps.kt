package ir.metrix.internal

import app.dispatch.EventManager
import ir.metrix.messaging.EventType
import ir.metrix.messaging.SendPriority
import ir.metrix.messaging.SessionStopEvent
import java.util.concurrent.Callable
import session.SessionStopTask

/**
 * The analytics SDK's step that the tree keeps in a merged class that can't be built,
 * analytics.goals.BackgroundTask (kind 14: its kind 12 needs Firebase Messaging's package-private
 * image download). The SDK runs that step from here. (Its other merged class, app.tasks.TaskRunner,
 * kinds 3, 4, 6 and 7, is in the build and runs its own cases.)
 */
object MergedCaseSteps {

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
