/*
 * Gathers the handlers for activity reach, fragment reach and button clicks, along with the
 * lifecycle listener and the goal data set. createGoal converts a button-click goal into a view
 * goal. Every constructor argument is null-checked before any field is set.
 */
package analytics.goals;

import app.session.AppLifecycleListener;
import app.session.GoalFragmentInfo;
import kotlin.collections.EmptyList;
import debug.MoshiProvider;
import io.reactivex.Single;
import co.brimevio.plus.analytics.goal.ViewGoalType;
import kotlin.jvm.internal.Intrinsics;

public final class GoalTracker {
    public final ActivityReachHandler activityReachHandler;
    public final AppLifecycleListener appLifecycleListener;
    public final ButtonGoalChecker buttonClickHandler;
    public final SessionComponents fragmentReachHandler;
    public final GoalDataSet store;

    public GoalTracker(AppLifecycleListener appLifecycleListener2, ActivityReachHandler activityReachHandler2, SessionComponents sessionComponents, ButtonGoalChecker buttonGoalChecker, GoalDataSet goalDataSet, MoshiProvider moshiProvider) {
        Intrinsics.checkNotNullParameter(appLifecycleListener2, "appLifecycleListener");
        Intrinsics.checkNotNullParameter(activityReachHandler2, "activityReachHandler");
        Intrinsics.checkNotNullParameter(sessionComponents, "fragmentReachHandler");
        Intrinsics.checkNotNullParameter(buttonGoalChecker, "buttonClickHandler");
        Intrinsics.checkNotNullParameter(goalDataSet, "store");
        Intrinsics.checkNotNullParameter(moshiProvider, "moshi");
        this.appLifecycleListener = appLifecycleListener2;
        this.activityReachHandler = activityReachHandler2;
        this.fragmentReachHandler = sessionComponents;
        this.buttonClickHandler = buttonGoalChecker;
        this.store = goalDataSet;
    }

    /**
     * Builds the ViewGoalData synchronously and wraps it in Single.just, so subscribers receive it
     * at once. The button id, activity class name and fragment info are copied over, and a null
     * goalFragmentInfo stays null. The first argument is empty, the list is Kotlin's shared
     * EmptyList, the Long is null and the view type is always TEXT_VIEW.
     */
    public final Single<ViewGoalData> createGoal(ButtonClickGoalData buttonClickGoalData) {
        EmptyList emptyList = EmptyList.INSTANCE;
        ViewGoalType viewType = ViewGoalType.TEXT_VIEW;
        String str = buttonClickGoalData.buttonId;
        String str2 = buttonClickGoalData.activityClassName;
        GoalFragmentInfo goalFragmentInfo = buttonClickGoalData.goalFragmentInfo;
        ViewGoalData viewGoalData = new ViewGoalData("", emptyList, (Long) null, viewType, str, str2, goalFragmentInfo, 4);
        return Single.just(viewGoalData);
    }
}
