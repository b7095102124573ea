package events

import app.data.Duration
import app.data.RandomUtils
import app.dispatch.EventManager
import app.scheduling.ServerTimeManager
import ir.metrix.messaging.EventType
import ir.metrix.messaging.SendPriority
import ir.metrix.messaging.SessionStartEvent
import wc.SessionInfo

/**
 * Makes the analytics SDK's session events for the current session ([sessionInfo]) in server time
 * ([timeCalculator]) and stores them through [eventManager]. The stop event is made by
 * BackgroundTask kind 14 from a session.SessionStopTask.
 */
class SessionEventFactory(
    @JvmField val eventManager: EventManager,
    @JvmField val sessionInfo: SessionInfo,
    @JvmField val timeCalculator: ServerTimeManager
) {
    /** Stores the start event of the session that began at the given local time. */
    fun storeStartEvent(startTime: Duration) {
        val event = SessionStartEvent(
            EventType.SESSION_START, RandomUtils.INSTANCE.randomString(12), sessionInfo.sessionId,
            sessionInfo.sessionNumber, timeCalculator.serverTimeAfterTime(startTime), SendPriority.WHENEVER
        )
        EventManager.storeEvent(eventManager, event, false, 2)
    }
}
