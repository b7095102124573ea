package wc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.data.Duration
import app.dispatch.ActionConsumer
import app.scheduling.MetrixConfig
import app.scheduling.Schedulers
import events.SessionEventFactory
import i1.ActivityResumeListener
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import ir.metrix.internal.MergedCaseSteps
import ir.metrix.session.SessionActivity
import java.util.concurrent.TimeUnit
import session.SessionStopTask
import storage.MetrixStorage

/**
 * The analytics SDK's sessions, from the app's activities: the first resume begins a session
 * (a new id and number, and its start event); each resumed screen joins the session's flow with
 * the time spent on it; when no screen has been resumed for the config's sessionEndThreshold the
 * session ends, and its stop event is stored. All of it runs on the SDK's computation thread.
 */
class SessionManager(
    @JvmField val sessionProvider: SessionIdProvider,
    private val factory: SessionEventFactory,
    private val config: MetrixConfig,
    private val storage: MetrixStorage
) : Application.ActivityLifecycleCallbacks {

    private val flow = ArrayList<SessionActivity>()
    private var inSession = false
    private var resumed = 0
    private var sessionStart = 0L
    private var lastPause = 0L
    private var pendingEnd: Disposable? = null
    private val durationUpdate = object : ActivityResumeListener {}

    private fun onCpu(step: () -> Unit, onError: ActionConsumer<Throwable>) {
        Completable.fromAction(step).subscribeOn(Schedulers.computationScheduler)
            .subscribe(Functions.EMPTY_ACTION, onError)
    }

    override fun onActivityResumed(activity: Activity) {
        val now = System.currentTimeMillis()
        val name = activity.javaClass.simpleName
        onCpu({
            pendingEnd?.dispose()
            pendingEnd = null
            resumed++
            if (!inSession) {
                inSession = true
                flow.clear()
                sessionStart = now
                sessionProvider.newSession()
                factory.storeStartEvent(Duration(now, TimeUnit.MILLISECONDS))
            }
            flow.add(SessionActivity(name, now, 0))
        }, ActionConsumer(this))
    }

    override fun onActivityPaused(activity: Activity) {
        val now = System.currentTimeMillis()
        val name = activity.javaClass.simpleName
        onCpu({
            flow.lastOrNull { it.a_5 == name }?.let { it.d += now - it.b }
            lastPause = now
            resumed = maxOf(0, resumed - 1)
            if (resumed == 0 && inSession) {
                pendingEnd = Schedulers.computationScheduler.scheduleDirect(
                    { endSession() }, config.config().sessionEndThreshold.toMillis(), TimeUnit.MILLISECONDS
                )
            }
        }, ActionConsumer(this, durationUpdate))
    }

    private fun endSession() {
        if (!inSession || resumed > 0) return
        inSession = false
        pendingEnd = null
        val task = SessionStopTask(factory, ArrayList(flow), storage)
        task.startTime = Duration(sessionStart, TimeUnit.MILLISECONDS)
        task.stopTime = Duration(lastPause, TimeUnit.MILLISECONDS)
        MergedCaseSteps.storeStopEvent(task).call()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
