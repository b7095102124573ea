/*
 * Passes only WHENEVER send requests; EventManager uses it for the stream that buffers requests
 * into lists of eventsBatchSize, and a single shared instance is used.
 */
package app.dispatch;

import ir.metrix.messaging.SendPriority;

public final class WheneverCountFilter<T> implements io.reactivex.rxjava3.functions.Predicate {
    public static final WheneverCountFilter instance = new WheneverCountFilter<>();

    @Override
    public boolean test(Object obj) {
        return ((EventManager.SendRequest) obj).sendPriority == SendPriority.WHENEVER;
    }
}
