package app.messaging.upstream;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.LATE]
 */
public final class LateFilter<T> implements pa.f_2<ParcelHandler.SendRequest> {
    public static final LateFilter INSTANCE;

    static {
        INSTANCE = new LateFilter<Object>();
    }

    @Override
    public boolean b(final ParcelHandler.SendRequest sendRequest) {
        // Only LATE passes; other priorities have their own filters.
        return sendRequest.sendPriority == SendPriority.LATE;
    }
}
