/*
 * Passes only WHENEVER send requests; EventManager uses it for the stream debounced by
 * eventsSendDelay, and a single shared instance is used.
 */
package app.dispatch;

import ir.metrix.messaging.SendPriority;

public final class WheneverPriorityFilter<T> implements io.reactivex.rxjava3.functions.Predicate {
    public static final WheneverPriorityFilter instance = new WheneverPriorityFilter<>();

    @Override
    public boolean test(Object obj) {
        return ((EventManager.SendRequest) obj).sendPriority == SendPriority.WHENEVER;
    }
}
