package co.brimevio.plus.analytics.goal;

import java.util.List;

/**
 * A view whose value a goal reports when it is reached: the view's id (its resource entry name) on a screen (and
 * fragment), the kind of view, and the values it must show for the goal to count (none: any value).
 */
public final class ViewGoal {
    public final ViewGoalType viewType;
    public final String viewId;
    public final List<String> targetValues;
    public final String activityClassName;
    public final GoalMessageFragmentInfo goalFragmentInfo;

    public ViewGoal(ViewGoalType viewType, String viewId, List<String> targetValues, String activityClassName,
                    GoalMessageFragmentInfo goalFragmentInfo) {
        this.viewType = viewType;
        this.viewId = viewId;
        this.targetValues = targetValues;
        this.activityClassName = activityClassName;
        this.goalFragmentInfo = goalFragmentInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ViewGoal)) return false;
        ViewGoal that = (ViewGoal) other;
        return viewType == that.viewType && viewId.equals(that.viewId) && activityClassName.equals(that.activityClassName);
    }

    @Override
    public int hashCode() {
        return (viewId.hashCode() * 31 + activityClassName.hashCode()) * 31 + viewType.hashCode();
    }

    @Override
    public String toString() {
        return "ViewGoal(viewType=" + viewType + ", viewId=" + viewId + ", targetValues=" + targetValues
                + ", activityClassName=" + activityClassName + ", goalFragmentInfo=" + goalFragmentInfo + ")";
    }
}
