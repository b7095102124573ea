package app.messaging.upstream;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.IMMEDIATE]
 */
public final class ImmediateFilter<T> implements pa.f_2<ParcelHandler.SendRequest> {
    public static final ImmediateFilter INSTANCE;

    static {
        INSTANCE = new ImmediateFilter<Object>();
    }

    @Override
    public boolean b(final ParcelHandler.SendRequest sendRequest) {
        // Only IMMEDIATE passes; other priorities have their own filters.
        return sendRequest.sendPriority == SendPriority.IMMEDIATE;
    }
}
