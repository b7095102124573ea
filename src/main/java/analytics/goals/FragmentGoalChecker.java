package analytics.goals;

import androidx.fragment.app.Fragment;
import completable.ObservableCompletable;
import dimension.DimensionUtil;
import functions.Function;
import intrinsics.Intrinsics;
import observable.FilteredObservable;
import observable.FlatMappedObservable;
import predicates.EqualsPredicate;
import reactive.Observable;

/**
 * Maps a goal key seen in a fragment to the completable that checks it.
 */
public final class FragmentGoalChecker<T, R> implements Function {
    /**
     * 0 checks a ButtonClickGoalData and any other value a single ViewGoalData, both against the
     * stored fragment.
     */
    public final int mode;
    public final GoalTracker goalChecker;
    public final Fragment fragment;

    public FragmentGoalChecker(GoalTracker goalChecker, Fragment fragment, int mode) {
        this.mode = mode;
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
                    Observable goalObservable = tracker.createGoal(goal);
                    EqualsPredicate sameFragment = new EqualsPredicate(currentFragment);
                    // Keeps only emissions equal to this fragment, so goals raised for other
                    // fragments never reach the listener.
                    FilteredObservable filtered = new FilteredObservable<>(goalObservable, sameFragment);
                    ButtonGoalListener listener = new ButtonGoalListener<>(tracker, goal, currentFragment);
                    FlatMappedObservable mapped = new FlatMappedObservable<>(filtered, listener);
                    return new ObservableCompletable<>(mapped);
                }
            default:
                {
                    ViewGoalData goal = (ViewGoalData) o;
                    Intrinsics.checkNotNullParameter(goal, "it");
                    // Wraps the single goal in a one-element list so the list-based store check
                    // can be used.
                    return goalChecker.store.checkInFragment(DimensionUtil.listOf(goal), this.fragment);
                }
        }
    }
}
