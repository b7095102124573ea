/*
 * Passes only send requests with IMMEDIATE priority, so EventManager sends these at once, with no
 * debounce or batching; a single shared instance is used.
 */
package app.dispatch;

import ir.metrix.messaging.SendPriority;

public final class ImmediatePriorityFilter<T> implements io.reactivex.rxjava3.functions.Predicate {
    public static final ImmediatePriorityFilter instance = new ImmediatePriorityFilter<>();

    @Override
    public boolean test(Object obj) {
        return ((EventManager.SendRequest) obj).sendPriority == SendPriority.IMMEDIATE;
    }
}
