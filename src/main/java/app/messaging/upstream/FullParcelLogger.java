package app.messaging.upstream;

import logging.LogHelper;

/**
 * Logs that the send window threshold of the parcel is reached
 */
public final class FullParcelLogger<T> implements pa.d_2<Boolean> {
    public static final FullParcelLogger INSTANCE;

    static {
        INSTANCE = new FullParcelLogger<Object>();
    }

    @Override
    public void c(final Boolean b) {
        // The Boolean is ignored; this only writes a trace line.
        LogHelper.logger.trace("Messaging", "Full parcel available for sending, triggering upstream send task");
    }
}
