package co.brimevio.plus.analytics.tasks

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import co.brimevio.plus.analytics.AnalyticsComponent
import io.reactivex.Single
import kotlin.reflect.KClass
import logging.LogHelper
import pool.TaskRecord
import scheduling.Schedulers
import task.BaseTask
import task.TaskWorker

/**
 * Runs `session_end_threshold` after the app's last activity paused (SessionEndConsumer schedules it, one at a
 * time): when the app is still in the background, the session ends (its flow goes upstream); the next start begins
 * a new session.
 */
class SessionEndDetectorTask(context: Context, params: WorkerParameters) : TaskWorker(context, params) {

    override fun perform(): Single<ListenableWorker.Result> = Single.fromCallable {
        val component = AnalyticsComponent.getInstance()
        if (component == null) {
            LogHelper.logger.warn("Session", "Session end detection ran before the push SDK started")
            return@fromCallable ListenableWorker.Result.success()
        }
        component.sessionFlowManager.endSession()
        ListenableWorker.Result.success()
    }.subscribeOn(Schedulers.mainThread())

    object Options : BaseTask(0) {
        override fun getNetworkType(): NetworkType = NetworkType.NOT_REQUIRED

        override fun getWorkerClass(): KClass<out TaskWorker> = SessionEndDetectorTask::class

        override fun create(): TaskRecord? = null

        override fun getTaskName(): String = "brimevio_session_end_detector"
    }
}
