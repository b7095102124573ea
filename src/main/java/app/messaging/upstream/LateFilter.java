/*
 * Supplies one shared predicate over send requests that passes only those whose priority is LATE;
 * every other priority, or a null one, is rejected.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.LATE]
 */
public final class LateFilter<T> implements Predicate<ParcelHandler.SendRequest> {
    public static final LateFilter INSTANCE;

    static {
        INSTANCE = new LateFilter<Object>();
    }

    @Override
    public boolean test(final ParcelHandler.SendRequest sendRequest) {
        return sendRequest.sendPriority == SendPriority.LATE;
    }
}
