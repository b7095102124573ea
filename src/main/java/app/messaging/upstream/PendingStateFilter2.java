/*
 * Supplies one shared predicate that passes a stored upstream message only while its state is
 * Pending, whatever its value; Failed, any other state or null is rejected.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.UpstreamMessageState;

public final class PendingStateFilter2<T> implements Predicate<StoredUpstreamMessage> {
    public static final PendingStateFilter2 INSTANCE;

    static {
        INSTANCE = new PendingStateFilter2<Object>();
    }

    @Override
    public boolean test(final StoredUpstreamMessage storedUpstreamMessage) {
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Pending;
    }
}
