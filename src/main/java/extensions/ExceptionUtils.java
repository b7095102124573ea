package extensions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.goals.ViewGoalData;

/**
 * What a reached goal reports of its view goals.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * Whether every view goal shows one of its target values (true for none).
     */
    public static boolean isSatisfied(List<ViewGoalData> goals) {
        if (goals != null) {
            for (ViewGoalData goal : goals) {
                if (!goal.isSatisfied()) return false;
            }
        }
        return true;
    }

    /**
     * The value each view goal showed, by view id (those read).
     */
    public static Map<String, String> valuesMap(List<ViewGoalData> goals) {
        Map<String, String> values = new LinkedHashMap<>();
        if (goals != null) {
            for (ViewGoalData goal : goals) {
                if (goal.currentValue != null) values.put(goal.viewId, goal.currentValue);
            }
        }
        return values;
    }

    /**
     * The ids of the view goals whose value was not read (their view was not found).
     */
    public static List<String> valuesList(List<ViewGoalData> goals) {
        List<String> ids = new ArrayList<>();
        if (goals != null) {
            for (ViewGoalData goal : goals) {
                if (goal.currentValue == null) ids.add(goal.viewId);
            }
        }
        return ids;
    }
}
