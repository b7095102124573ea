package analytics.goals;

import java.util.List;
import java.util.Objects;

import app.session.GoalFragmentInfo;
import co.brimevio.plus.analytics.goal.ViewGoalType;

/**
 * A view goal as the goal store keeps it: the goal it belongs to (goalLabel, the goal's description), the view it
 * reads (its id on a screen and fragment, its kind), the values it must show (none: any), and the value read from
 * the screen last (currentValue, null until read) with the time it was read.
 */
public final class ViewGoalData {
    public final String goalLabel;
    public final List<String> targetValues;
    public Long lastUpdateTime;
    public final ViewGoalType viewType;
    public final String viewId;
    public final String activityName;
    public final GoalFragmentInfo goalFragmentInfo;
    public volatile String currentValue;

    public ViewGoalData(String goalLabel, List<String> targetValues, Long lastUpdateTime, ViewGoalType viewType,
                        String viewId, String activityName, GoalFragmentInfo goalFragmentInfo) {
        this.goalLabel = goalLabel;
        this.targetValues = targetValues;
        this.lastUpdateTime = lastUpdateTime;
        this.viewType = viewType;
        this.viewId = viewId;
        this.activityName = activityName;
        this.goalFragmentInfo = goalFragmentInfo;
    }

    /**
     * The form with defaults: bit 4 of mask leaves lastUpdateTime at its default (null).
     */
    public ViewGoalData(String goalLabel, List<String> targetValues, Long lastUpdateTime, ViewGoalType viewType,
                        String viewId, String activityName, GoalFragmentInfo goalFragmentInfo, int mask) {
        this(goalLabel, targetValues, (mask & 4) != 0 ? null : lastUpdateTime, viewType, viewId, activityName, goalFragmentInfo);
    }

    /**
     * Whether the value read last is one of the target values (any value when there are none).
     */
    public boolean isSatisfied() {
        return targetValues == null || targetValues.isEmpty() || targetValues.contains(currentValue);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ViewGoalData)) return false;
        ViewGoalData that = (ViewGoalData) other;
        return Objects.equals(goalLabel, that.goalLabel) && Objects.equals(viewId, that.viewId)
                && Objects.equals(activityName, that.activityName) && Objects.equals(goalFragmentInfo, that.goalFragmentInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(goalLabel, viewId, activityName, goalFragmentInfo);
    }

    @Override
    public String toString() {
        return "ViewGoalData(goalLabel=" + goalLabel + ", viewId=" + viewId + ", viewType=" + viewType + ", activityName="
                + activityName + ", goalFragmentInfo=" + goalFragmentInfo + ", targetValues=" + targetValues
                + ", currentValue=" + currentValue + ")";
    }
}
