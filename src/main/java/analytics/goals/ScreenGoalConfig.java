/*
 * Abstract screen goal giving a screen name, a goal type, a description and a set of view goals.
 */
package analytics.goals;

import co.brimevio.plus.analytics.goal.ViewGoal;

import java.util.Set;

public abstract class ScreenGoalConfig {

    public abstract String getScreenName();

    public abstract co.brimevio.plus.analytics.goal.GoalType getGoalType();

    public abstract String getDescription();

    public abstract Set<ViewGoal> getViewGoals();
}
