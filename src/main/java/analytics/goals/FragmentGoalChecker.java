/*
 * Turns goal items met inside a fragment into Completables that check them. Mode 0 takes a
 * button-click goal, follows the views the store reports for it in this fragment and passes each
 * one to a ButtonGoalListener. Any other mode takes a single view goal and lets the store check it
 * in the fragment.
 */
package analytics.goals;

import androidx.fragment.app.Fragment;
import io.reactivex.Observable;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a goal key seen in a fragment to the completable that checks it.
 */
public final class FragmentGoalChecker<T, R> implements Function {
    public final int mode;
    public final GoalTracker goalChecker;
    public final Fragment fragment;

    public FragmentGoalChecker(GoalTracker goalChecker, Fragment fragment, int mode) {
        this.mode = mode;
        // Both branches assign the same fields, so the mode only changes behaviour in apply.
        if (mode != 1) {
            this.goalChecker = goalChecker;
            this.fragment = fragment;
            return;
        }
        this.goalChecker = goalChecker;
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                {
                    ButtonClickGoalData goal = (ButtonClickGoalData) o;
                    Intrinsics.checkNotNullParameter(goal, "it");
                    GoalTracker tracker = goalChecker;
                    Fragment currentFragment = this.fragment;
                    // Each result of createGoal is expanded by the store into an Observable of
                    // views belonging to this fragment.
                    Observable goalObservable = tracker.createGoal(goal).flatMapObservable(buttonView -> tracker.store.viewsOf(buttonView, currentFragment));
                    // Only views of this fragment reach the listener.
                    ButtonGoalListener listener = new ButtonGoalListener<>(tracker, goal, currentFragment);
                    Observable mapped = goalObservable.doOnNext(listener);
                    // ignoreElements drops the views once the listener has seen them, leaving a
                    // Completable that ends when the view stream completes or fails.
                    return mapped.ignoreElements();
                }
            default:
                {
                    ViewGoalData goal = (ViewGoalData) o;
                    Intrinsics.checkNotNullParameter(goal, "it");
                    // Wraps the single goal in a list so that the store's list-based fragment
                    // check can be used.
                    return goalChecker.store.checkInFragment(CollectionsKt.listOf(goal), this.fragment);
                }
        }
    }
}
