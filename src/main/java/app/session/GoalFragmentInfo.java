package app.session;

/**
 * The fragment a goal names, as the goal store keeps it: the name of its container (the view id it is shown in),
 * its class name in this version of the app (type: null when the goal gives none for it), its class name as the
 * goal gives it, and the screen (activity) it is on.
 */
public final class GoalFragmentInfo {
    public final String name;
    public final String type;
    public final String className;
    public final String screenName;

    public GoalFragmentInfo(String name, String type, String className, String screenName) {
        this.name = name;
        this.type = type;
        this.className = className;
        this.screenName = screenName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GoalFragmentInfo)) return false;
        GoalFragmentInfo that = (GoalFragmentInfo) other;
        return java.util.Objects.equals(name, that.name) && java.util.Objects.equals(type, that.type)
                && java.util.Objects.equals(className, that.className) && java.util.Objects.equals(screenName, that.screenName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, type, className, screenName);
    }

    @Override
    public String toString() {
        return "GoalFragmentInfo(name=" + name + ", type=" + type + ", className=" + className + ", screenName=" + screenName + ")";
    }
}
