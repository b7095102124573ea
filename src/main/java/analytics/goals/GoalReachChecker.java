/*
 * Does for activities what FragmentGoalChecker does for fragments, with one extra mode. Mode 0
 * checks an activity goal key: the store first checks its view goals in the activity, and only
 * after that completes does the activity-reach check run, deferred and on the computation
 * scheduler. Mode 1 follows a button goal's views in this activity and passes each one to a
 * ButtonGoalListener. Any other mode checks one view goal in the activity.
 */
package analytics.goals;

import android.app.Activity;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.LogHelper;
import scheduling.Schedulers;
import tasks.CheckTask;

import java.util.Objects;

/**
 * Maps a goal key seen in an activity to the completable that checks it.
 */
public final class GoalReachChecker<T, R> implements Function {
    public final int mode;
    public final GoalTracker goalChecker;
    public final Activity activity;

    public GoalReachChecker(GoalTracker goalChecker, Activity activity, int mode) {
        this.mode = mode;
        // All three branches store the same fields; only apply reads the mode.
        if (mode != 1) {
            if (mode != 2) {
                this.goalChecker = goalChecker;
                this.activity = activity;
                return;
            }
            this.goalChecker = goalChecker;
            this.activity = activity;
            return;
        }
        this.goalChecker = goalChecker;
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                {
                    ActivityGoalKey goal = (ActivityGoalKey) o;
                    Intrinsics.checkNotNullParameter(goal, "goal");
                    // Built now, but it does not run until the returned Completable is subscribed.
                    Completable storeCheck = goalChecker.store.checkInActivity(goal.viewGoalDataList, activity);
                    ActivityReachHandler activityReachHandler = goalChecker.activityReachHandler;
                    // Throws NullPointerException at mapping time, before anything is subscribed,
                    // if the tracker has no activity reach handler.
                    Objects.requireNonNull(activityReachHandler);
                    // Logged when the key is mapped, not when the check runs.
                    LogHelper.logger.debugWithSubtag("Analytics", "Goal", "Checking whether Activity goal has been reached");
                    CheckTask checkTask = new CheckTask<>(activityReachHandler, goal);
                    // defer calls the task on every subscription, so the reach check is built and
                    // run at subscribe time.
                    Completable activityCheck = Completable.defer(checkTask);
                    Schedulers schedulers = Schedulers.INSTANCE;
                    Completable scheduledCheck = activityCheck.subscribeOn(Schedulers.computation);
                    // andThen subscribes to the activity check only after the view goal check
                    // completes; if the store check fails, the activity check is skipped and the
                    // error is passed on.
                    return storeCheck.andThen(scheduledCheck);
                }
            case 1:
                {
                    ButtonClickGoalData goal = (ButtonClickGoalData) o;
                    Intrinsics.checkNotNullParameter(goal, "it");
                    GoalTracker tracker = goalChecker;
                    Activity currentActivity = activity;
                    Observable goalObservable = tracker.createGoal(goal).flatMapObservable(buttonView -> tracker.store.viewsOf(buttonView, currentActivity));
                    // Only views of this activity reach the listener.
                    ButtonGoalListener listener = new ButtonGoalListener<>(tracker, goal, currentActivity);
                    Observable mapped = goalObservable.doOnNext(listener);
                    // Each view goes through the listener, and ignoreElements reduces the stream
                    // to its completion or error.
                    return mapped.ignoreElements();
                }
            default:
                {
                    ViewGoalData goal = (ViewGoalData) o;
                    Intrinsics.checkNotNullParameter(goal, "it");
                    // The single view goal is wrapped in a one-item list for the store's
                    // list-based activity check.
                    return goalChecker.store.checkInActivity(CollectionsKt.listOf(goal), activity);
                }
        }
    }
}
