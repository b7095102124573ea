/*
 * Supplies one shared predicate over send requests that passes a request only when its priority is
 * BUFFER or WHENEVER; any other priority, including a null one, is rejected.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Filter send requests with [SendPriority.BUFFER] or [SendPriority.WHENEVER]
 */
public final class BufferOrWheneverFilter<T> implements Predicate<ParcelHandler.SendRequest> {
    public static final BufferOrWheneverFilter INSTANCE;

    static {
        INSTANCE = new BufferOrWheneverFilter<Object>();
    }

    @Override
    public boolean test(final ParcelHandler.SendRequest sendRequest) {
        return sendRequest.sendPriority == SendPriority.BUFFER || sendRequest.sendPriority == SendPriority.WHENEVER;
    }
}
