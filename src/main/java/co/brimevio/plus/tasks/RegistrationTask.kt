package co.brimevio.plus.tasks

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import app.data.Duration
import app.di.AppComponentImpl
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import logging.LogHelper
import pool.TaskRecord
import task.BaseTask
import task.TaskWorker

/**
 * Registers the device through the selected courier (RegistrationManager.register) with the
 * cause given in the work's input ("init", "re-init"...); retried with a back-off on failure.
 */
class RegistrationTask(context: Context, params: WorkerParameters) : TaskWorker(context, params) {

    override fun perform(): Single<ListenableWorker.Result> {
        val component = AppComponentImpl.instance
        if (component == null) {
            LogHelper.logger.warn("Registration", "Registration task ran before the push SDK started")
            return Single.just(ListenableWorker.Result.retry())
        }
        val cause = inputData.getString("cause") ?: "unknown"
        return component.appSettings.register(cause)
            .toSingleDefault(ListenableWorker.Result.success())
            .onErrorReturn {
                LogHelper.logger.warnWithThrowable("Registration", "Registration failed, will retry", it, "cause" to cause)
                ListenableWorker.Result.retry()
            }
    }

    class Options : BaseTask(0) {
        override fun getNetworkType(): NetworkType = NetworkType.NOT_REQUIRED

        override fun getWorkerClass(): KClass<out TaskWorker> = RegistrationTask::class

        override fun create(): TaskRecord? = null

        override fun getBackoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL

        override fun getParams(): Duration = Duration(30, TimeUnit.SECONDS)

        override fun getRetryLimit(): Int = 5

        override fun getTaskName(): String = "brimevio_registration"
    }
}
