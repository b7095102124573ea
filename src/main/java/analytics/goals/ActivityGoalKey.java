package analytics.goals;

import java.util.List;

import co.brimevio.plus.analytics.goal.GoalType;

/**
 * An activity reach goal as the goal store keeps it: key is the activity (screen) it is reached on, label its name;
 * activityClassNames the activities that must have been shown before in this order (none: any), viewGoalDataList
 * the view goals whose values it reports.
 */
public final class ActivityGoalKey extends ScreenKey {
    public final GoalType goalType;
    public final String name;
    public final String screen;
    public final List<String> activityClassNames;
    public final List<ViewGoalData> viewGoalDataList;

    public ActivityGoalKey(GoalType goalType, String name, String screen, List<String> activityClassNames, List<ViewGoalData> viewGoalDataList) {
        this.goalType = goalType;
        this.name = name;
        this.screen = screen;
        this.activityClassNames = activityClassNames;
        this.viewGoalDataList = viewGoalDataList;
    }

    @Override
    public String getKey() {
        return screen;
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
        return "ActivityGoalKey(goalType=" + goalType + ", name=" + name + ", screen=" + screen + ", activityClassNames="
                + activityClassNames + ", viewGoalDataList=" + viewGoalDataList + ")";
    }
}
