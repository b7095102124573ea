package co.brimevio.plus.analytics.goal;

import java.util.List;
import java.util.Set;

import analytics.goals.ScreenGoalConfig;

/**
 * A goal reached when its screen (an activity) is shown, after the activities it names (none: any) were shown in
 * this order.
 */
public final class ActivityReachGoal extends ScreenGoalConfig {
    public final String name;
    public final String activityClassName;
    public final List<String> activityClassNames;
    public final Set<ViewGoal> viewGoals;

    public ActivityReachGoal(String name, String activityClassName, List<String> activityClassNames, Set<ViewGoal> viewGoals) {
        this.name = name;
        this.activityClassName = activityClassName;
        this.activityClassNames = activityClassNames;
        this.viewGoals = viewGoals;
    }

    @Override
    public String getScreenName() {
        return activityClassName;
    }

    @Override
    public GoalType getGoalType() {
        return GoalType.ACTIVITY_REACH;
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
        return "ActivityReachGoal(name=" + name + ", activityClassName=" + activityClassName + ", activityClassNames="
                + activityClassNames + ", viewGoals=" + viewGoals + ")";
    }
}
