package app.messaging.upstream;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.SOON]
 */
public final class SoonFilter<T> implements pa.f_2<ParcelHandler.SendRequest> {
    public static final SoonFilter INSTANCE;

    static {
        INSTANCE = new SoonFilter<Object>();
    }

    @Override
    public boolean b(final ParcelHandler.SendRequest sendRequest) {
        // Only SOON passes; other priorities have their own filters.
        return sendRequest.sendPriority == SendPriority.SOON;
    }
}
