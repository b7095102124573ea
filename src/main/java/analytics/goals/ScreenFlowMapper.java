/*
 * Turns a screen event into an RxJava Completable that checks which stored goals that screen
 * reaches. The mapperId fixed at construction picks one of six pipelines in apply: three take an
 * Activity and three take a Pair of SessionFragmentInfo and Fragment. Each pipeline streams the
 * keys of one map in the GoalDataSet held by the shared GoalTracker, keeps the keys that match the
 * screen, sometimes maps them, and runs a per-goal Completable for each. A failing check is logged
 * and then turned into completion instead of an error.
 */
package analytics.goals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import android.util.Pair;
import dispatch.MessageDispatcher;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Completable;
import io.reactivex.Observable;
import app.session.SessionFragmentInfo;
import co.brimevio.plus.analytics.goal.GoalType;

import java.util.AbstractMap;
import java.util.Objects;

// Builds the goal-handling pipeline for an activity or fragment, selected by mapperId.
public final class ScreenFlowMapper<T, R> implements Function {
    /**
     * Selects the pipeline in apply: 0 to 4 each have their own case, and any other value falls to
     * the default activity pipeline.
     */
    public final int mapperId;
    /**
     * Tracker whose store supplies the goal maps; the same instance is also passed on to each
     * per-goal checker.
     */
    public final GoalTracker flowState;

    /**
     * Every branch stores the tracker the same way, so the id matters only later, in apply.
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

    /**
     * The item is cast to the type the chosen pipeline expects, so an Activity sent to a Pair
     * case, or the reverse, throws ClassCastException before any Completable is built. A null item
     * or a null store also throws here rather than inside the stream.
     */
    @Override
    public Object apply(Object item) {
        switch (mapperId) {
            case 0:
                {
                    Activity activity = (Activity) item;
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    GoalTracker goalTracker3 = this.flowState;
                    GoalDataSet dataSet = goalTracker3.store;
                    // Goals are matched by simple class name, so activity classes in different
                    // packages that share a simple name match the same goals.
                    String className = activity.getClass().getSimpleName();
                    Objects.requireNonNull(dataSet);
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet.definedViewGoalsDataSet).keySet());
                    GeofenceOrTopicCallback filter = new GeofenceOrTopicCallback<>(className, 1);
                    // flatMapCompletable subscribes to every per-goal check and completes when all
                    // have completed; the first error cancels the rest, is logged against the
                    // activity by doOnError, and is then turned into completion by
                    // onErrorComplete.
                    return goals.filter(filter).flatMapCompletable(new GoalReachChecker<>(goalTracker3, activity, 2)).doOnError(new ActivityErrorLogger<>(activity, 0)).onErrorComplete();
                }

            case 1:
                {
                    // The pair carries the session's fragment info first and the Fragment second.
                    Pair pair = (Pair) item;
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo = (SessionFragmentInfo) pair.first;
                    Fragment fragment = (Fragment) pair.second;
                    GoalTracker goalTracker2 = this.flowState;
                    GoalDataSet dataSet2 = goalTracker2.store;
                    Objects.requireNonNull(dataSet2);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo, "sessionFragmentInfo");
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet2.definedGoalsDataSet).keySet());
                    // Mode 0 of the predicate tests defined-goal keys against the fragment info;
                    // cases 2 and 3 use modes 1 and 2 on the same kind of input.
                    GoalMatchPredicate filter = new GoalMatchPredicate<>(sessionFragmentInfo, 0);
                    Observable filtered = goals.filter(filter);
                    // Matching keys pass through the shared ButtonClickGoalMapper before each is
                    // checked against the fragment.
                    ButtonClickGoalMapper mapper = ButtonClickGoalMapper.instance;
                    return filtered.map(mapper).flatMapCompletable(new FragmentGoalChecker<>(goalTracker2, fragment, 0)).doOnError(new ReachErrorConsumer<>(sessionFragmentInfo, 0)).onErrorComplete();
                }

            case 2:
                {
                    Pair pair = (Pair) item;
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo2 = (SessionFragmentInfo) pair.first;
                    Fragment fragment2 = (Fragment) pair.second;
                    GoalTracker goalTracker = this.flowState;
                    GoalDataSet dataSet3 = goalTracker.store;
                    Objects.requireNonNull(dataSet3);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo2, "sessionFragmentInfo");
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet3.definedGoalsDataSet).keySet());
                    GoalMatchPredicate filter = new GoalMatchPredicate<>(sessionFragmentInfo2, 1);
                    Observable filtered = goals.filter(filter);
                    FragmentReachGoalMapper mapper = FragmentReachGoalMapper.instance;
                    // Here the per-goal check is a MessageDispatcher that also receives the
                    // fragment info, unlike the FragmentGoalChecker used in cases 1 and 3.
                    return filtered.map(mapper).flatMapCompletable(new MessageDispatcher(goalTracker, fragment2, sessionFragmentInfo2)).doOnError(new ReachErrorConsumer<>(sessionFragmentInfo2, 1)).onErrorComplete();
                }

            case 3:
                {
                    Pair pair = (Pair) item;
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    SessionFragmentInfo sessionFragmentInfo3 = (SessionFragmentInfo) pair.first;
                    Fragment fragment3 = (Fragment) pair.second;
                    GoalTracker goalTracker4 = this.flowState;
                    GoalDataSet dataSet4 = goalTracker4.store;
                    Objects.requireNonNull(dataSet4);
                    Intrinsics.checkParameterIsNotNull(sessionFragmentInfo3, "sessionFragmentInfo");
                    // Unlike cases 1 and 2, this case reads the view-goal map and checks the keys
                    // without a mapping step.
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet4.definedViewGoalsDataSet).keySet());
                    GoalMatchPredicate filter = new GoalMatchPredicate<>(sessionFragmentInfo3, 2);
                    return goals.filter(filter).flatMapCompletable(new FragmentGoalChecker<>(goalTracker4, fragment3, 1)).doOnError(new ReachErrorConsumer<>(sessionFragmentInfo3, 2)).onErrorComplete();
                }

            case 4:
                {
                    Activity activity2 = (Activity) item;
                    Intrinsics.checkParameterIsNotNull(activity2, "activity");
                    GoalTracker goalTracker5 = this.flowState;
                    GoalDataSet dataSet5 = goalTracker5.store;
                    String className2 = activity2.getClass().getSimpleName();
                    Objects.requireNonNull(dataSet5);
                    // Case 4 and the default both read the defined-goal map and differ only in
                    // filter mode, key mapper and checker mode.
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet5.definedGoalsDataSet).keySet());
                    GeofenceOrTopicCallback filter = new GeofenceOrTopicCallback<>(className2, 2);
                    Observable filtered = goals.filter(filter);
                    GoalCastFunction mapper = GoalCastFunction.INSTANCE;
                    return filtered.map(mapper).flatMapCompletable(new GoalReachChecker<>(goalTracker5, activity2, 0)).doOnError(new ActivityErrorLogger<>(activity2, 1)).onErrorComplete();
                }

            default:
                {
                    Activity activity3 = (Activity) item;
                    Intrinsics.checkParameterIsNotNull(activity3, "activity");
                    GoalTracker goalTracker6 = this.flowState;
                    GoalDataSet dataSet6 = goalTracker6.store;
                    String className3 = activity3.getClass().getSimpleName();
                    Objects.requireNonNull(dataSet6);
                    Observable goals = Observable.fromIterable(((AbstractMap) dataSet6.definedGoalsDataSet).keySet());
                    GeofenceOrTopicCallback filter = new GeofenceOrTopicCallback<>(className3, 0);
                    Observable filtered = goals.filter(filter);
                    // Covers every mapperId outside 0 to 4; ScreenGoalMapper casts each key to
                    // ButtonClickGoalData, so a key of another type fails the stream, is logged
                    // and ends in completion.
                    ScreenGoalMapper mapper = ScreenGoalMapper.INSTANCE;
                    return filtered.map(mapper).flatMapCompletable(new GoalReachChecker<>(goalTracker6, activity3, 1)).doOnError(new ActivityErrorLogger<>(activity3, 2)).onErrorComplete();
                }
        }
    }
}
