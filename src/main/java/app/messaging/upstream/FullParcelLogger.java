package app.messaging.upstream;

import io.reactivex.functions.Consumer;

import logging.LogHelper;

/**
 * Logs that the send window threshold of the parcel is reached
 */
public final class FullParcelLogger<T> implements Consumer<Boolean> {
    public static final FullParcelLogger INSTANCE;

    static {
        INSTANCE = new FullParcelLogger<Object>();
    }

    @Override
    public void accept(final Boolean b) {
        // The Boolean is ignored; this only writes a trace line.
        LogHelper.logger.trace("Messaging", "Full parcel available for sending, triggering upstream send task");
    }
}
