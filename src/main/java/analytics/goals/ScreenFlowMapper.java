package analytics.goals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import checks.Intrinsics;
import dispatch.MessageDispatcher;
import functions.MapFunction;
import operators.FilteredObservable;
import operators.MappedObservable;
import reactive.Observable;
import app.session.SessionFragmentInfo;
import tuples.HeaderPair;

import java.util.AbstractMap;
import java.util.Objects;

// Builds the goal-handling pipeline for an activity or fragment, selected by mapperId.
public final class ScreenFlowMapper<T, R> implements MapFunction {
    /**
     * This picks the pipeline. 1, 2 and 3 expect a HeaderPair of SessionFragmentInfo and Fragment;
     * every other value expects an Activity. Passing the other shape throws ClassCastException.
     */
    public final int mapperId;
    public final GoalTracker flowState;

    /**
     * All branches store flowState alike, so id matters only in apply(). Here 0 is handled by the
     * default branch.
     */
    public ScreenFlowMapper(GoalTracker flowState, int id) {
        mapperId = id;
        switch (id) {
            case 1:
                this.flowState = flowState;
                return;
            case 2:
                this.flowState = flowState;
                return;
            case 3:
                this.flowState = flowState;
                return;
            case 4:
                this.flowState = flowState;
                return;
            case 5:
                this.flowState = flowState;
                return;
            default:
                this.flowState = flowState;
                return;
        }
    }

    @Override
    public Object apply(Object item) {
        switch (mapperId) {
            case 0:
                {
                    Activity activity = (Activity) item;
                    // This throws for a null item before any lookup. The string only names the
                    // parameter in the exception message.
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    GoalTracker goalTracker3 = this.flowState;
                    GoalDataSet dataSet = goalTracker3.store;
                    // Only the simple class name reaches the filter. Activities with equal simple
                    // names in different packages are therefore not told apart.
                    String className = activity.getClass().getSimpleName();
                    // This fails with NullPointerException when flowState.store is null, before
                    // its keys are read.
                    Objects.requireNonNull(dataSet);
                    // Cases 0 and 3 read goalMap keys and pass matches straight to the action. The
                    // other cases read goalDataMap and map each match first.
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet.goalMap).keySet());
                    ActivityGoalFilter filter = new ActivityGoalFilter<>(className, 1);
                    // doOnError must stay before onErrorComplete. In the other order the error is
                    // already replaced by completion, and the handler never sees it.
                    return new FilteredObservable<>(goals, filter).flatMapCompletable(new ActivityGoalAction<>(goalTracker3, activity, 2)).doOnError(new ActivityGoalErrorHandler<>(activity, 0)).onErrorComplete();
                }

            case 1:
                {
                    HeaderPair pair = (HeaderPair) item;
                    // The odd label is only the parameter name shown in the null-check message.
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo = (SessionFragmentInfo) pair.first;
                    Fragment fragment = (Fragment) pair.second;
                    GoalTracker goalTracker2 = this.flowState;
                    GoalDataSet dataSet2 = goalTracker2.store;
                    Objects.requireNonNull(dataSet2);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo, "sessionFragmentInfo");
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet2.goalDataMap).keySet());
                    FragmentGoalFilter filter = new FragmentGoalFilter<>(sessionFragmentInfo, 0);
                    FilteredObservable filtered = new FilteredObservable<>(goals, filter);
                    FragmentGoalMapper mapper = FragmentGoalMapper.INSTANCE;
                    return new MappedObservable<>(filtered, mapper).flatMapCompletable(new FragmentGoalAction<>(goalTracker2, fragment, 0)).doOnError(new FragmentGoalErrorHandler<>(sessionFragmentInfo, 0)).onErrorComplete();
                }

            case 2:
                {
                    HeaderPair pair = (HeaderPair) item;
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo2 = (SessionFragmentInfo) pair.first;
                    Fragment fragment2 = (Fragment) pair.second;
                    GoalTracker goalTracker = this.flowState;
                    GoalDataSet dataSet3 = goalTracker.store;
                    Objects.requireNonNull(dataSet3);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo2, "sessionFragmentInfo");
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet3.goalDataMap).keySet());
                    FragmentGoalFilter filter = new FragmentGoalFilter<>(sessionFragmentInfo2, 1);
                    FilteredObservable filtered = new FilteredObservable<>(goals, filter);
                    FragmentEventMapper mapper = FragmentEventMapper.INSTANCE;
                    // Unlike cases 1 and 3, the action here also receives sessionFragmentInfo.
                    return new MappedObservable<>(filtered, mapper).flatMapCompletable(new MessageDispatcher(goalTracker, fragment2, sessionFragmentInfo2)).doOnError(new FragmentGoalErrorHandler<>(sessionFragmentInfo2, 1)).onErrorComplete();
                }

            case 3:
                {
                    HeaderPair pair = (HeaderPair) item;
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo3 = (SessionFragmentInfo) pair.first;
                    Fragment fragment3 = (Fragment) pair.second;
                    GoalTracker goalTracker4 = this.flowState;
                    GoalDataSet dataSet4 = goalTracker4.store;
                    Objects.requireNonNull(dataSet4);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo3, "sessionFragmentInfo");
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet4.goalMap).keySet());
                    FragmentGoalFilter filter = new FragmentGoalFilter<>(sessionFragmentInfo3, 2);
                    return new FilteredObservable<>(goals, filter).flatMapCompletable(new FragmentGoalAction<>(goalTracker4, fragment3, 1)).doOnError(new FragmentGoalErrorHandler<>(sessionFragmentInfo3, 2)).onErrorComplete();
                }

            case 4:
                {
                    Activity activity2 = (Activity) item;
                    Intrinsics.checkParameterIsNotNull(activity2, "activity");
                    GoalTracker goalTracker5 = this.flowState;
                    GoalDataSet dataSet5 = goalTracker5.store;
                    String className2 = activity2.getClass().getSimpleName();
                    Objects.requireNonNull(dataSet5);
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet5.goalDataMap).keySet());
                    // Case 4 and the default branch share goalDataMap but differ in their filter,
                    // mapper, action and error-handler variants.
                    ActivityGoalFilter filter = new ActivityGoalFilter<>(className2, 2);
                    FilteredObservable filtered = new FilteredObservable<>(goals, filter);
                    ActivityGoalMapper mapper = ActivityGoalMapper.INSTANCE;
                    return new MappedObservable<>(filtered, mapper).flatMapCompletable(new ActivityGoalAction<>(goalTracker5, activity2, 0)).doOnError(new ActivityGoalErrorHandler<>(activity2, 1)).onErrorComplete();
                }

            default:
                {
                    Activity activity3 = (Activity) item;
                    Intrinsics.checkParameterIsNotNull(activity3, "activity");
                    GoalTracker goalTracker6 = this.flowState;
                    GoalDataSet dataSet6 = goalTracker6.store;
                    String className3 = activity3.getClass().getSimpleName();
                    Objects.requireNonNull(dataSet6);
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet6.goalDataMap).keySet());
                    ActivityGoalFilter filter = new ActivityGoalFilter<>(className3, 0);
                    FilteredObservable filtered = new FilteredObservable<>(goals, filter);
                    ScreenGoalMapper mapper = ScreenGoalMapper.INSTANCE;
                    return new MappedObservable<>(filtered, mapper).flatMapCompletable(new ActivityGoalAction<>(goalTracker6, activity3, 1)).doOnError(new ActivityGoalErrorHandler<>(activity3, 2)).onErrorComplete();
                }
        }
    }
}
