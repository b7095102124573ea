package app.messaging.upstream;

import app.util.ExceptionUtils;
import logging.LogHelper;

import java.util.List;

/**
 * Called with the back off times of failed parcels
 *
 * Logs the smallest back off time and calls manager.scheduleSend with the given delay
 */
public final class BackOffRescheduleLambda extends oe.h_2 implements ne.l_2 {
    public final ParcelHandler $sender;
    public final long $sendTimeout;

    @Override
    public Object d(final Object obj) {
        final List<? extends Long> list = (List<? extends Long>)obj;
        final Long longValue = (Long)de.i_2.N(list);
        // The back off value appears only in this log line.
        LogHelper.logger.debug("Messaging", "Scheduling upstream sender to send failed messages in " + longValue + " seconds");
        // The delay handed to scheduleSend comes from $sendTimeout, not from the logged back off
        // value.
        ParcelHandler.scheduleSend$default(this.$sender, null, ExceptionUtils.millisToDuration(this.$sendTimeout), 1);
        return ce.h_2.a;
    }

    public BackOffRescheduleLambda(final ParcelHandler $sender, final long $sendTimeout) {
        super(1);
        this.$sender = $sender;
        this.$sendTimeout = $sendTimeout;
    }
}
