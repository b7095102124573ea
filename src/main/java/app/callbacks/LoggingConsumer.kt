/*
 * Runs one of several logging callbacks, chosen by which constructor built the instance. Each
 * constructor stores a number in kind and an object in target, and accept casts both its argument
 * and target to the types that branch expects. Kinds 0 to 2 log session-related failures with a
 * session id header and any extra pairs an AnalyticsException carries. Kind 3 logs a failed public
 * IP lookup, and kind 4 warns about skipped notification build steps. Any other kind serializes an
 * outgoing parcel and logs it at debug level.
 */
package app.callbacks

import android.app.Notification
import co.brimevio.plus.analytics.AnalyticsException
import com.squareup.moshi.JsonAdapter
import core.HeaderPair
import functions.Consumer
import java.util.Collections
import logging.LogHelper
import logging.LogLevel
import logging.Logger2
import app.messaging.upstream.OutgoingParcel
import notification.NotificationBuilder
import session.ActivityResumeListener
import session.SessionFlowListener
import analytics.goals.BackgroundTask
import messaging.UpstreamSender

class LoggingConsumer<T> : Consumer<T> {
    // Selects which of the logging callbacks this instance performs
    val kind: Int

    /**
     * Holds a different type per kind. Kind and target are only assigned together in the
     * constructors, so each branch's cast matches what was stored.
     */
    val target: Any

    override fun accept(value: T) {
        when (kind) {
            0 -> {
                val raised = value as Throwable
                val logger: Logger2 = LogHelper.logger
                val entries = ArrayList<HeaderPair<*>>(2)
                entries.add(HeaderPair("Session Id", (target as ErrorRaiser).sessionManager.sessionIdProvider.sessionId()))
                // A throwable that is not an AnalyticsException, or one whose data is null, yields
                // an empty array. The log then carries only the session id header.
                val data = (raised as? AnalyticsException)?.data ?: arrayOf()
                if (data.size > 0) {
                    // Grows the list once before appending. For example, a session id entry plus
                    // three data pairs reserves room for 4.
                    entries.ensureCapacity(entries.size + data.size)
                    Collections.addAll(entries, *data)
                }
                logger.errorWithThrowable("Session", "Error trying to update activity funnel on new activity resume", raised, *entries.toTypedArray())
            }

            1 -> {
                val raised = value as Throwable
                val logger: Logger2 = LogHelper.logger
                val entries = ArrayList<HeaderPair<*>>(2)
                entries.add(HeaderPair("Session Id", (target as ErrorRaiser).sessionManager.sessionIdProvider.sessionId()))
                val data = (raised as? AnalyticsException)?.data ?: arrayOf()
                if (data.size > 0) {
                    entries.ensureCapacity(entries.size + data.size)
                    Collections.addAll(entries, *data)
                }
                logger.errorWithThrowable("Session", "Error trying to update session flow on activity resume", raised, *entries.toTypedArray())
            }

            2 -> {
                val raised = value as Throwable
                val logger: Logger2 = LogHelper.logger
                val entries = ArrayList<HeaderPair<*>>(2)
                entries.add(HeaderPair("Session Id", (target as ErrorRaiser).sessionManager.sessionIdProvider.sessionId()))
                val data = (raised as? AnalyticsException)?.data ?: arrayOf()
                if (data.size > 0) {
                    entries.ensureCapacity(entries.size + data.size)
                    Collections.addAll(entries, *data)
                }
                // Unlike kinds 0 and 1, this branch logs at warn level and does not pass the
                // throwable itself, only the header pairs.
                logger.warn("Session", "Error trying to update activity duration in sessionFlow", *entries.toTypedArray())
            }

            3 -> {
                val throwable = value as Throwable
                // The record is created as a warn record, but withLogLevel changes it to DEBUG
                // before log() is called.
                LogHelper.logger.newWarnRecord()
                        .withMessage("Getting public ip info failed")
                        .withTags("Dranorio")
                        .apply { this.throwable = throwable }
                        .withData("URL", target as String)
                        .withLogLevel(LogLevel.DEBUG)
                        .log()
            }

            4 -> {
                val notification = value as Notification
                val builder = target as NotificationBuilder
                // Add log message when steps were skipped
                val failedSteps = builder.failedSteps
                // An empty list logs nothing. One failed step gives a singular message naming it.
                // Two steps A and B give "Skipped 2 notification build steps…" with a Skipped
                // Steps header of [a, b].
                if (failedSteps.size == 1) {
                    val logger: Logger2 = LogHelper.logger
                    val skippedStep = failedSteps[0].name.lowercase()
                    val messageId = builder.message.messageId
                    logger.warn("Notification", "Skipped notification build '$skippedStep' step due to too many failures", HeaderPair("Message Id", messageId))
                } else if (failedSteps.isNotEmpty()) {
                    val logger: Logger2 = LogHelper.logger
                    val messageId = builder.message.messageId
                    val skippedSteps = failedSteps.map { it.name.lowercase() }
                    logger.warn("Notification", "Skipped ${failedSteps.size} notification build steps due to too many failures", HeaderPair("Message Id", messageId), HeaderPair("Skipped Steps", skippedSteps))
                }
            }

            else -> {
                val parcel = value as OutgoingParcel
                // The sender is reached through the task's owner, so a BackgroundTask owned by
                // anything other than an UpstreamSender throws ClassCastException here.
                var sender = (target as BackgroundTask).owner as UpstreamSender
                var adapter = sender.parcelAdapter.value as JsonAdapter<OutgoingParcel>
                var json = adapter.toJson(parcel)
                val logger: Logger2 = LogHelper.logger
                // Size is the character length of the serialized JSON string, not a byte count.
                logger.debug("Messaging", "Sending parcel", HeaderPair("Parcel", json), HeaderPair("Size", json.length), HeaderPair("Id", parcel.id))
            }
        }
    }

    /**
     * Kind 5 has no branch of its own and is handled by the else branch in accept.
     */
    constructor(target: BackgroundTask) {
        this.target = target
        kind = 5
    }

    constructor(builder: NotificationBuilder) {
        target = builder
        kind = 4
    }

    /**
     * The activity argument is not stored. It only tells this overload apart from the one for kind
     * 2.
     */
    constructor(receiver: ErrorRaiser, activity: ActivityResumeListener) {
        target = receiver
        kind = 1
    }

    /**
     * The activity argument is ignored here as well. Its type alone selects kind 2.
     */
    constructor(receiver: ErrorRaiser, activity: SessionFlowListener) {
        target = receiver
        kind = 2
    }

    constructor(receiver: ErrorRaiser) {
        target = receiver
        kind = 0
    }

    /**
     * Stores the URL as target, and accept logs it as the URL entry of the record.
     */
    constructor(url: String) {
        target = url
        kind = 3
    }
}
