package analytics.goals;

import java.util.List;

import app.session.GoalFragmentInfo;
import co.brimevio.plus.analytics.goal.GoalType;

/**
 * A fragment reach goal as the goal store keeps it: key is the activity (screen) the fragment is on, activityKey
 * the same, label its name; goalFragmentInfo the fragment; funnel the fragments (by class name) that its container
 * must have shown, in this order, up to and with it; viewGoalDataList the view goals whose values it reports.
 */
public final class FragmentGoalKey extends ScreenKey {
    public final GoalType goalType;
    public final String name;
    public final String activityKey;
    public final GoalFragmentInfo goalFragmentInfo;
    public final List<String> funnel;
    public final List<ViewGoalData> viewGoalDataList;

    public FragmentGoalKey(GoalType goalType, String name, String screen, GoalFragmentInfo goalFragmentInfo, List<String> funnel,
                           List<ViewGoalData> viewGoalDataList) {
        this.goalType = goalType;
        this.name = name;
        this.activityKey = screen;
        this.goalFragmentInfo = goalFragmentInfo;
        this.funnel = funnel;
        this.viewGoalDataList = viewGoalDataList;
    }

    @Override
    public String getKey() {
        return activityKey;
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Equal to any key with the same label, as ButtonClickGoalData.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ScreenKey && name.equals(((ScreenKey) obj).getLabel());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "FragmentGoalKey(goalType=" + goalType + ", name=" + name + ", activityKey=" + activityKey + ", goalFragmentInfo="
                + goalFragmentInfo + ", funnel=" + funnel + ", viewGoalDataList=" + viewGoalDataList + ")";
    }
}
