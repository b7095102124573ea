package co.brimevio.plus.analytics.goal;

import java.util.Set;

import analytics.goals.ScreenGoalConfig;

/**
 * A goal reached when a button (viewId, its resource entry name) is tapped on its screen (activity), or in the
 * fragment it names (hostFragment).
 */
public final class ButtonClickGoal extends ScreenGoalConfig {
    public final String name;
    public final String activityClassName;
    public final String viewId;
    public final GoalMessageFragmentInfo hostFragment;
    public final Set<ViewGoal> viewGoals;

    public ButtonClickGoal(String name, String activityClassName, String viewId, GoalMessageFragmentInfo hostFragment,
                           Set<ViewGoal> viewGoals) {
        this.name = name;
        this.activityClassName = activityClassName;
        this.viewId = viewId;
        this.hostFragment = hostFragment;
        this.viewGoals = viewGoals;
    }

    @Override
    public String getScreenName() {
        return activityClassName;
    }

    @Override
    public GoalType getGoalType() {
        return GoalType.BUTTON_CLICK;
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
        return "ButtonClickGoal(name=" + name + ", activityClassName=" + activityClassName + ", viewId=" + viewId
                + ", hostFragment=" + hostFragment + ", viewGoals=" + viewGoals + ")";
    }
}
