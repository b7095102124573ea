package analytics.goals;

import java.util.ArrayList;

/**
 * The activities reached in the current session, in order (simple class names); a new session empties it.
 */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();
    public static final ArrayList<String> activities = new ArrayList<>();

    private ActivityStack() {
    }
}
