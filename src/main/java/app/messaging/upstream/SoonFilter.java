/*
 * Supplies one shared predicate over send requests that passes only those whose priority is SOON;
 * every other priority, or a null one, is rejected.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.SOON]
 */
public final class SoonFilter<T> implements Predicate<ParcelHandler.SendRequest> {
    public static final SoonFilter INSTANCE;

    static {
        INSTANCE = new SoonFilter<Object>();
    }

    @Override
    public boolean test(final ParcelHandler.SendRequest sendRequest) {
        return sendRequest.sendPriority == SendPriority.SOON;
    }
}
