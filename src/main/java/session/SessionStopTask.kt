package session

import app.data.Duration
import events.SessionEventFactory
import ir.metrix.session.SessionActivity
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty
import storage.MetrixStorage

/**
 * A session that ended: its flow of screens, and its start and stop times (local), kept in the
 * store ("session_start_time", "session_stop_time") for the stop event that BackgroundTask kind 14
 * makes from it.
 */
class SessionStopTask(
    @JvmField val factory: SessionEventFactory,
    @JvmField val sessionFlow: List<SessionActivity>,
    storage: MetrixStorage
) {
    @JvmField val startTimeDelegate = storage.Preference("session_start_time", Duration(0, TimeUnit.MILLISECONDS), Duration::class.java)
    @JvmField val stopTimeDelegate = storage.Preference("session_stop_time", Duration(0, TimeUnit.MILLISECONDS), Duration::class.java)

    var startTime: Duration by startTimeDelegate
    var stopTime: Duration by stopTimeDelegate

    companion object {
        /** [0] the start time, [1] the stop time. */
        @JvmField
        val PROPERTIES: Array<KProperty<*>> = arrayOf(SessionStopTask::startTime, SessionStopTask::stopTime)
    }
}
