package co.brimevio.plus.tasks

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import app.data.Duration
import app.di.AppComponentImpl
import app.messaging.upstream.MessagingClient
import app.messaging.upstream.OutboundCourier
import app.messaging.upstream.OutgoingParcel
import app.messaging.upstream.ParcelHandler
import app.messaging.upstream.SendableFilter
import app.messaging.upstream.StoredUpstreamMessage
import app.messaging.upstream.UnsentStateFilter
import app.messaging.upstream.UpstreamKeyMapper
import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import logging.LogHelper
import messaging.ErrorToSendResultMapper
import messaging.MapParcel
import messaging.ParcelStampsCallable
import messaging.ParcelWithIdFactory
import messaging.UpstreamSender
import pool.TaskRecord
import task.BaseTask
import task.TaskWorker

/**
 * The upstream send: takes the stored messages that can go now, groups them (by tag and pending
 * group) into parcels no larger than `upstream_max_parcel_size`, stamps each parcel and hands it
 * to the outbound courier. A parcel the courier refuses as too big is split in two; a parcel that
 * fails goes back to waiting and the sender is scheduled again with a back-off.
 */
class UpstreamSenderTask(context: Context, params: WorkerParameters) : TaskWorker(context, params) {

    /** Given by the SDK's component (AppComponent.submitUpstreamTask). */
    @JvmField var upstreamSender: UpstreamSender? = null

    override fun perform(): Single<ListenableWorker.Result> = Single.fromCallable {
        val component = AppComponentImpl.instance
        if (component == null) {
            LogHelper.logger.warn("Messaging", "Upstream sender ran before the push SDK started")
            return@fromCallable ListenableWorker.Result.retry()
        }
        component.submitUpstreamTask(this)
        if (send(upstreamSender!!)) ListenableWorker.Result.success() else ListenableWorker.Result.retry()
    }

    /** Sends every message that can go now; false when there is no courier to send with. */
    fun send(sender: UpstreamSender): Boolean {
        val postOffice = sender.postOffice
        val courier = sender.courierLounge.getOutboundCourier()
        if (courier == null) {
            LogHelper.logger.error("Messaging", "Can not send parcel while no couriers available")
            return false
        }
        val maxSize = postOffice.brimevioConfig.getInteger("upstream_max_parcel_size", courier.type)
        val sendable = SendableFilter<Any>(postOffice)
        val groups = postOffice.messageStore.getPendingMessages()
            .filter { sendable.test(it) && UnsentStateFilter.INSTANCE.test(it) }
            .groupBy { UpstreamKeyMapper.INSTANCE.apply(it) }
        var parcels = 0
        for (group in groups.values) {
            for (buffer in buffers(group, maxSize)) {
                sendParcel(sender, courier, buffer)
                parcels++
            }
        }
        LogHelper.logger.debug("Messaging", "Upstream send done", "Parcels" to parcels)
        return true
    }

    /** Cuts a group into buffers whose weight (each message's JSON size) stays within [maxSize]. */
    private fun buffers(group: List<StoredUpstreamMessage>, maxSize: Int): List<List<StoredUpstreamMessage>> {
        val result = ArrayList<List<StoredUpstreamMessage>>()
        var current = ArrayList<StoredUpstreamMessage>()
        var weight = 0
        for (message in group) {
            if (current.isNotEmpty() && weight + message.retryCount > maxSize) {
                result.add(current)
                current = ArrayList()
                weight = 0
            }
            current.add(message)
            weight += message.retryCount
        }
        if (current.isNotEmpty()) result.add(current)
        return result
    }

    private fun sendParcel(sender: UpstreamSender, courier: OutboundCourier, messages: List<StoredUpstreamMessage>) {
        val parcel = ParcelWithIdFactory.INSTANCE.apply(messages.map { it.message }) as OutgoingParcel
        val postOffice = sender.postOffice
        @Suppress("UNCHECKED_CAST")
        val stamps = (ParcelStampsCallable<Any>(postOffice.parcelStamper, courier as MessagingClient, parcel, courier.type)
            .call() as Single<Map<String, Any?>>).blockingGet()
        val sending = UpstreamMessageState.Sending(Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS), courier.id, parcel.parcelId)
        messages.forEach { it.setState(sending) }
        @Suppress("UNCHECKED_CAST")
        val result = courier.send(MapParcel(parcel, stamps))
            .timeout(5, TimeUnit.MINUTES)
            .toSingleDefault<UpstreamSender.SendResult>(UpstreamSender.SendResult.Success.INSTANCE)
            .onErrorResumeNext { e: Throwable -> ErrorToSendResultMapper.INSTANCE.apply(e) as Single<UpstreamSender.SendResult> }
            .blockingGet()
        LogHelper.logger.trace("Messaging", "Parcel sending attempted",
            "Courier" to courier.id, "Parcel Id" to parcel.parcelId, "Result" to result.name)
        when (result) {
            is UpstreamSender.SendResult.TooBig -> {
                messages.forEach { it.setState(UpstreamMessageState.Pending()) }
                if (messages.size > 1) {
                    LogHelper.logger.debug("Messaging", "Splitting a large parcel in to smaller parcels", "Original Parcel Id" to parcel.parcelId)
                    sendParcel(sender, courier, messages.subList(0, messages.size / 2))
                    sendParcel(sender, courier, messages.subList(messages.size / 2, messages.size))
                } else {
                    LogHelper.logger.error("Messaging", "Upstream message is too big for the courier, dropping it", "Id" to messages[0].messageId)
                    messages[0].complete()
                }
            }
            is UpstreamSender.SendResult.Failure -> {
                LogHelper.logger.warnWithThrowable("Messaging", "Parcel sending attempt failed with courier " + courier.id, result.cause, "Parcel Id" to parcel.parcelId)
                retryLater(postOffice, messages, result.cause.message)
            }
            else -> {}
        }
    }

    companion object {
        const val BASE_BACK_OFF_SECONDS = 10L
        const val MAX_BACK_OFF_SECONDS = 3600L

        /**
         * A parcel's messages that the courier refused: each counts the attempt and waits again,
         * and the sender is scheduled after a back-off that doubles with the attempts (10 s, 20 s,
         * ... 1 h). (A parcel FCM reports it could not send goes to ButtonClickAction, mode 2.)
         */
        @JvmStatic
        fun retryLater(postOffice: ParcelHandler, messages: List<StoredUpstreamMessage>, reason: String?) {
            if (messages.isEmpty()) return
            var attempts = 0
            messages.forEach { message ->
                message.setState(UpstreamMessageState.Failed(reason))
                message.incrementAttempt(reason ?: "unknown")
                val count = message.attemptCounts.values.sum()
                attempts = maxOf(attempts, count)
                message.setState(UpstreamMessageState.Pending())
            }
            val backOff = Math.min(MAX_BACK_OFF_SECONDS, BASE_BACK_OFF_SECONDS shl Math.min(attempts - 1, 16))
            LogHelper.logger.debug("Messaging", "Scheduling upstream sender to send failed messages in $backOff seconds")
            postOffice.scheduleSend(null, Duration(backOff, TimeUnit.SECONDS))
        }
    }

    /** How the sender is scheduled: one unique work, replaced by a newer request, needing a network. */
    object Options : BaseTask(0) {
        override fun getNetworkType(): NetworkType = NetworkType.NOT_REQUIRED

        override fun getWorkerClass(): KClass<out TaskWorker> = UpstreamSenderTask::class

        override fun create(): TaskRecord? = null

        override fun getBackoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL

        override fun getParams(): Duration = Duration(10, TimeUnit.SECONDS)

        override fun getTaskName(): String = "brimevio_upstream_sender"
    }
}
