/*
 * Describes one button-click goal as a ScreenKey whose key is the activity class name and whose
 * label is the goal name. GoalMatchPredicate compares that key and goalFragmentInfo against a
 * fragment, and GoalTracker.createGoal turns the goal into a ViewGoalData.
 */
package analytics.goals;

import app.session.GoalFragmentInfo;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import co.brimevio.plus.analytics.goal.GoalType;

public final class ButtonClickGoalData extends ScreenKey {
    public final String activityClassName;
    public final String buttonId;
    /**
     * May be null; when it is, GoalMatchPredicate kind 0 never matches this goal.
     */
    public final GoalFragmentInfo goalFragmentInfo;
    public final GoalType goalType;
    public final String name;
    /**
     * Neither final nor null-checked, so it can be null or replaced after construction.
     */
    public List<ViewGoalData> viewGoalDataList;

    public ButtonClickGoalData(GoalType goalType2, String str, String str2, GoalFragmentInfo goalFragmentInfo2, String str3, List<ViewGoalData> list) {
        super();
        Intrinsics.checkNotNullParameter(goalType2, "goalType");
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "activityClassName");
        Intrinsics.checkNotNullParameter(str3, "buttonID");
        this.goalType = goalType2;
        this.name = str;
        this.activityClassName = str2;
        this.goalFragmentInfo = goalFragmentInfo2;
        this.buttonId = str3;
        this.viewGoalDataList = list;
    }

    @Override
    public String getKey() {
        return this.activityClassName;
    }

    @Override
    public String getLabel() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on the label alone, so two goals named "signup" are equal even if their
        // button ids or activities differ. Any ScreenKey whose getLabel returns the same name also
        // counts as equal. hashCode uses the same name, so hashed collections keep one entry per
        // name.
        return (obj instanceof ScreenKey) && Intrinsics.areEqual((Object) this.name, (Object) ((ScreenKey) obj).getLabel());
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder f = new StringBuilder("ButtonClickGoalData(goalType=");
        f.append(this.goalType);
        f.append(", name=");
        f.append(this.name);
        f.append(", activityClassName=");
        f.append(this.activityClassName);
        f.append(", goalFragmentInfo=");
        f.append(this.goalFragmentInfo);
        f.append(", buttonID=");
        f.append(this.buttonId);
        f.append(", viewGoalDataList=");
        f.append(this.viewGoalDataList);
        f.append(")");
        return f.toString();
    }
}
