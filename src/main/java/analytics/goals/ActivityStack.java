package analytics.goals;

import java.util.List;

/**
 * The activities reached in the current session, in order (simple class names): the goals' list
 * (GoalStore.loggedScreenList) under another name; a new session empties it.
 */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();
    public static final List<String> activities = GoalStore.loggedScreenList;

    private ActivityStack() {
    }
}
