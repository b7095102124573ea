/*
 * Adds the time since the last session activity's startTime to its duration, then saves the flow.
 * CollectionsKt.last throws NoSuchElementException on an empty flow, so callers must check for an
 * empty flow first, as case 4 of ActivityFlowMapper does.
 */
package app.callbacks;

import co.brimevio.plus.analytics.session.SessionActivity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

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
        SessionActivity lastSessionActivity = CollectionsKt.last(owner.sessionFlow);
        long previousDuration = lastSessionActivity.duration;
        SessionActivity mLastSessionActivity = CollectionsKt.last(owner.sessionFlow);
        // For example, with startTime = 2000, now = 9000 and a previous duration of 1500, the new
        // duration is 8500.
        lastSessionActivity.duration = (owner.clock.now() - mLastSessionActivity.startTime) + previousDuration;
        owner.sessionFlow.save();
        return Unit.INSTANCE;
    }
}
