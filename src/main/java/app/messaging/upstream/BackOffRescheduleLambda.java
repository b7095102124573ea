package app.messaging.upstream;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.ExceptionUtils;
import logging.LogHelper;

import java.util.List;

/**
 * Called with the back off times of failed parcels
 *
 * Logs the smallest back off time and calls manager.scheduleSend with the given delay
 */
public final class BackOffRescheduleLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ParcelHandler $sender;
    public final long $sendTimeout;

    @Override
    public Unit invoke(final Object obj) {
        final List<? extends Long> list = (List<? extends Long>)obj;
        final Long longValue = (Long)CollectionsKt.minOrNull((Iterable<Long>) list);
        // The back off value appears only in this log line.
        LogHelper.logger.debug("Messaging", "Scheduling upstream sender to send failed messages in " + longValue + " seconds");
        // The delay handed to scheduleSend comes from $sendTimeout, not from the logged back off
        // value.
        this.$sender.scheduleSend(null, ExceptionUtils.millisToDuration(this.$sendTimeout));
        return Unit.INSTANCE;
    }

    public BackOffRescheduleLambda(final ParcelHandler $sender, final long $sendTimeout) {
        super(1);
        this.$sender = $sender;
        this.$sendTimeout = $sendTimeout;
    }
}
