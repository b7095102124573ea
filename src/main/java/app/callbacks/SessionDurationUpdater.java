package app.callbacks;

import co.brimevio.plus.analytics.session.SessionActivity;

import java.util.concurrent.Callable;

import basics.Done;
import collections.CollectionUtils;

/**
 * Adds the time since the last session activity started to its duration and saves the flow.
 */
public final class SessionDurationUpdater<V> implements Callable<Object> {
    public final SessionFlowManager owner;

    public SessionDurationUpdater(SessionFlowManager session) {
        owner = session;
    }

    @Override
    public Object call() {
        SessionActivity lastSessionActivity = CollectionUtils.last(owner.sessionFlow);
        long previousDuration = lastSessionActivity.d;
        SessionActivity mLastSessionActivity = CollectionUtils.last(owner.sessionFlow);
        // The elapsed time is added to the previous duration. Example: previous 5000 ms, last
        // start (b) at 1000, now 4000 gives 8000. Both last() calls return the same element.
        lastSessionActivity.d = (owner.clock.now() - mLastSessionActivity.b) + previousDuration;
        owner.sessionFlow.save();
        return Done.INSTANCE;
    }
}
