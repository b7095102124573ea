/*
 * Runs one of two jobs when called, picked by the mode each constructor sets: a fragment-goal
 * check that returns a Completable, or an update of a SessionActivityTracker's activity list. The
 * goal check compares the funnel on the FragmentGoalKey with the one
 * GoalStore.loggedViewGoalsPerScreen holds for key, and builds a GoalReachedTask from this task
 * only when they match. owner and argument are untyped, so each branch casts them back to what its
 * constructor stored.
 */
package analytics.goals;

import co.brimevio.plus.analytics.AnalyticsException;
import co.brimevio.plus.analytics.session.SessionActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import io.reactivex.Completable;
import session.SessionActivityTracker;

import java.util.concurrent.Callable;

/**
 * A task for running session goal and activities common logic
 */
public final class SessionFunnelTask<V> implements Callable {
    // 0 checks a fragment goal against its funnel, anything else records a session activity
    public final int mode;
    /**
     * The SessionComponents in mode 0 or the SessionActivityTracker in mode 1; the activity branch
     * casts it back to the tracker.
     */
    public final Object owner;
    /**
     * The FragmentGoalKey in mode 0 or the source string in mode 1.
     */
    public final Object argument;
    public final String key;

    public SessionFunnelTask(SessionComponents components, FragmentGoalKey goalKey, String key) {
        mode = 0;
        owner = components;
        argument = goalKey;
        this.key = key;
    }

    @Override
    public Object call() {
        switch (this.mode) {
            case 0:
                {
                    Completable result;
                    // A goal key with no activityKey needs no funnel check and yields an
                    // already-completed Completable.
                    if (((FragmentGoalKey) this.argument).activityKey == null) {
                        result = Completable.complete();
                    } else {
                        // The stored funnel is looked up when call runs, not when the Completable
                        // is subscribed; a missing entry becomes an error Completable whose
                        // exception carries the key.
                        if (GoalStore.loggedViewGoalsPerScreen.get(key) == null) {
                            Pair[] pairs = new Pair[1];
                            String activityKey = key;
                            pairs[0] = new Pair<>("Key", activityKey);
                            AnalyticsException exception = new AnalyticsException("Getting fragmentReachGoal fragment's funnel failed. The value is null",
                                    pairs);
                            result = Completable.error(exception);
                        } else if (!Intrinsics.areEqual(((FragmentGoalKey) this.argument).funnel, GoalStore.loggedViewGoalsPerScreen.get(key))) {
                            result = Completable.complete();
                        } else {
                            GoalReachedTask task = new GoalReachedTask<>(this);
                            result = Completable.fromCallable(task);
                        }
                    }
                    return result;
                }
            default:
                {
                    SessionActivityTracker tracker = (SessionActivityTracker) owner;
                    Object result;
                    // Re-entering the activity recorded last only moves its startTime to now and
                    // saves, so the list gets no back-to-back duplicate; with last name "home",
                    // key "home" updates that entry and key "search" appends a new one.
                    if (!tracker.activities.isEmpty() && Intrinsics.areEqual(CollectionsKt.last(tracker.activities).name, key)) {
                        if (Intrinsics.areEqual(CollectionsKt.last(tracker.activities).name, key)) {
                            CollectionsKt.last(tracker.activities).startTime = tracker.clock.now();
                            tracker.activities.save();
                            result = Unit.INSTANCE;
                        } else {
                            result = Completable.complete();
                        }
                    } else {
                        String name = key;
                        // The clock is read twice, so startTime and originalStartTime can differ
                        // by whatever time passes between the reads.
                        long startTime = tracker.clock.now();
                        long originalStartTime = tracker.clock.now();
                        String source = (String) this.argument;
                        SessionActivity activity = new SessionActivity(name, startTime, originalStartTime, 0L, null, source, 16);
                        // This path returns whatever activities.add returns, while the refresh
                        // path returns Unit.
                        result = tracker.activities.add(activity);
                    }
                    return result;
                }
        }
    }

    public SessionFunnelTask(SessionActivityTracker tracker, String key, String source) {
        mode = 1;
        owner = tracker;
        this.key = key;
        argument = source;
    }
}
