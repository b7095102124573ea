package analytics.goals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.session.SessionFragmentInfo;

/**
 * Keeps the goals' funnels in GoalStore: a new activity in the session is added to the activities
 * (loggedScreenList) and starts its fragments anew; a fragment shown is added to its container's fragments
 * (loggedViewGoalsPerScreen, by the fragment's key).
 *
 * These are the steps of BackgroundTask kinds 2 and 3 (BackgroundTask(String), BackgroundTask(SessionFragmentInfo)),
 * which can't be built (its kind 12 needs Firebase Messaging's package-private image download): this class takes
 * them.
 */
public final class GoalFunnel<V> implements Callable<Object> {
    private final String activityName;
    private final SessionFragmentInfo fragment;

    public GoalFunnel(String activityName) {
        this.activityName = activityName;
        this.fragment = null;
    }

    public GoalFunnel(SessionFragmentInfo fragment) {
        this.activityName = null;
        this.fragment = fragment;
    }

    @Override
    public synchronized Object call() {
        if (fragment == null) {
            GoalStore.loggedViewGoalsPerScreen = new LinkedHashMap<>();
            return GoalStore.loggedScreenList.add(activityName);
        }
        List<String> fragments = GoalStore.loggedViewGoalsPerScreen.get(fragment.key);
        if (fragments != null) {
            return fragments.add(fragment.type);
        }
        List<String> first = new ArrayList<>();
        first.add(fragment.type);
        return GoalStore.loggedViewGoalsPerScreen.put(fragment.key, first);
    }
}
