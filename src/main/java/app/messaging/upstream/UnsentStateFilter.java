package app.messaging.upstream;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Keeps the stored upstream messages that are in [Pending][UpstreamMessageState.Pending] state
 */
public final class UnsentStateFilter<T> implements pa.f_2<StoredUpstreamMessage> {
    public static final UnsentStateFilter INSTANCE;

    static {
        INSTANCE = new UnsentStateFilter<Object>();
    }

    @Override
    public boolean b(final StoredUpstreamMessage storedUpstreamMessage) {
        // Failed and any other state are dropped. This is the same test as PendingStateFilter2.
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Pending;
    }
}
