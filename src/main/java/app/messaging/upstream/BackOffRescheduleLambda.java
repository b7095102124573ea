package app.messaging.upstream;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.data.Duration;
import logging.LogHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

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
        LogHelper.logger.debug("Messaging", "Scheduling upstream sender to send failed messages in " + longValue + " seconds");
        // The back off is in seconds, as logged.
        this.$sender.scheduleSend(null, new Duration(longValue != null ? longValue : this.$sendTimeout, TimeUnit.SECONDS));
        return Unit.INSTANCE;
    }

    public BackOffRescheduleLambda(final ParcelHandler $sender, final long $sendTimeout) {
        super(1);
        this.$sender = $sender;
        this.$sendTimeout = $sendTimeout;
    }
}
