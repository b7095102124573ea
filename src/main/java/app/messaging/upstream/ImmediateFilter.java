/*
 * Supplies one shared predicate over send requests that passes only those whose priority is
 * IMMEDIATE; the enum is compared by identity, so a null priority is rejected.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filters send requests with [SendPriority.IMMEDIATE]
 */
public final class ImmediateFilter<T> implements Predicate<ParcelHandler.SendRequest> {
    public static final ImmediateFilter INSTANCE;

    static {
        INSTANCE = new ImmediateFilter<Object>();
    }

    @Override
    public boolean test(final ParcelHandler.SendRequest sendRequest) {
        return sendRequest.sendPriority == SendPriority.IMMEDIATE;
    }
}
