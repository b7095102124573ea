package co.brimevio.plus.analytics.goal;

import java.util.Map;

/**
 * The fragment a goal names, as the goals message gives it: the name of its container (the view id it is shown
 * in), its class name, and (b) its class name in each version of the app (by version code), for builds whose class
 * names differ.
 */
public final class GoalMessageFragmentInfo {
    public final String name;
    public final String fragmentId;
    public final Map<Long, String> b;

    public GoalMessageFragmentInfo(String name, String fragmentId, Map<Long, String> b) {
        this.name = name;
        this.fragmentId = fragmentId;
        this.b = b;
    }

    @Override
    public String toString() {
        return "GoalMessageFragmentInfo(name=" + name + ", fragmentId=" + fragmentId + ", b=" + b + ")";
    }
}
