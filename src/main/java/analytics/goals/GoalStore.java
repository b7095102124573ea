/*
 * Holds two static mutable collections shared across the process, both empty at class load: a
 * string list, and a map from string to string list whose LinkedHashMap keeps keys in insertion
 * order.
 */
package analytics.goals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoalStore {
    public static final GoalStore INSTANCE;
    public static List<String> loggedScreenList;
    public static Map<String, List<String>> loggedViewGoalsPerScreen;

    static {
        INSTANCE = null;
        loggedScreenList = new ArrayList<>();
        loggedViewGoalsPerScreen = new LinkedHashMap<>();
    }
}
