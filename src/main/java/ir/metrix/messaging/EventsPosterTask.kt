package ir.metrix.messaging

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.LogHelper
import v8.MetrixFacade

/**
 * The events sender work ("metrix_events_sender_task"): sends the pending events to the server.
 * A failed send is retried by WorkManager with its back-off.
 */
class EventsPosterTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = try {
        MetrixFacade.component().eventManager.sendPendingEvents().blockingAwait()
        Result.success()
    } catch (e: Exception) {
        LogHelper.logger.warnWithThrowable("Event", "Sending events failed, will retry", e)
        Result.retry()
    }
}
