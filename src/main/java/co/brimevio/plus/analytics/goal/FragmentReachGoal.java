package co.brimevio.plus.analytics.goal;

import java.util.List;
import java.util.Set;

import analytics.goals.ScreenGoalConfig;

/**
 * A goal reached when a fragment is shown on its screen (activity), after the fragments it names (viewIds, by
 * class name; none: any) were shown in its container in this order.
 */
public final class FragmentReachGoal extends ScreenGoalConfig {
    public final String name;
    public final String activityClassName;
    public final String fragmentName;
    public final GoalMessageFragmentInfo fragmentInfo;
    public final List<String> viewIds;
    public final Set<ViewGoal> viewGoals;

    public FragmentReachGoal(String name, String activityClassName, String fragmentName, GoalMessageFragmentInfo fragmentInfo,
                             List<String> viewIds, Set<ViewGoal> viewGoals) {
        this.name = name;
        this.activityClassName = activityClassName;
        this.fragmentName = fragmentName;
        this.fragmentInfo = fragmentInfo;
        this.viewIds = viewIds;
        this.viewGoals = viewGoals;
    }

    @Override
    public String getScreenName() {
        return activityClassName;
    }

    @Override
    public GoalType getGoalType() {
        return GoalType.FRAGMENT_REACH;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public Set<ViewGoal> getViewGoals() {
        return viewGoals;
    }

    @Override
    public String toString() {
        return "FragmentReachGoal(name=" + name + ", activityClassName=" + activityClassName + ", fragmentName="
                + fragmentName + ", fragmentInfo=" + fragmentInfo + ", viewIds=" + viewIds + ", viewGoals=" + viewGoals + ")";
    }
}
