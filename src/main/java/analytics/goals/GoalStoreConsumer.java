/*
 * Keeps a GoalDataSet's goal tables in step with incoming screen goal configurations. The goal
 * list holds the raw configurations, definedGoalsDataSet maps one key per goal to a Boolean, and
 * definedViewGoalsDataSet is keyed by view goal data whose goalLabel equals a goal's description.
 * Mode 0 maintains the list and purges the old goal's entries from both maps. The other path
 * builds the key for the goal's type and attaches the view goals already stored under its
 * description. The description links all three tables, so two goals with the same description
 * replace one another.
 */
package analytics.goals;

import app.session.GoalFragmentInfo;
import co.brimevio.plus.analytics.goal.ActivityReachGoal;
import co.brimevio.plus.analytics.goal.ButtonClickGoal;
import co.brimevio.plus.analytics.goal.FragmentReachGoal;
import co.brimevio.plus.analytics.goal.GoalMessageFragmentInfo;
import co.brimevio.plus.analytics.goal.GoalType;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mode 0 replaces a goal definition in the goal list, dropping the data saved for the old one.
 * Any other mode adds the goal's key to the defined goals data set.
 */
public final class GoalStoreConsumer<T> implements Consumer {
    public final int mode;
    /**
     * Changed in place; the list and maps belong to the shared data set.
     */
    public final GoalDataSet goalStore;

    public GoalStoreConsumer(GoalDataSet goalStore, int mode) {
        this.mode = mode;
        // Both branches store the same set, so the mode only matters in accept.
        if (mode != 1) {
            this.goalStore = goalStore;
            return;
        }
        this.goalStore = goalStore;
    }

    @Override
    public void accept(Object o) {
        switch (this.mode) {
            case 0:
                {
                    ScreenGoalConfig goal = (ScreenGoalConfig) o;
                    Iterable goals = goalStore.goalList;
                    // Goals are matched by description alone, so a new goal replaces an old one
                    // with the same description even if its type differs.
                    ArrayList sameGoals = new ArrayList<>();
                    for (Object item : goals) {
                        ScreenGoalConfig existing = (ScreenGoalConfig) item;
                        if (Intrinsics.areEqual(goal.getDescription(), existing.getDescription())) {
                            sameGoals.add(item);
                        }
                    }
                    if (!sameGoals.isEmpty()) {
                        // Only the first matching goal is removed, even if several share the
                        // description.
                        goalStore.goalList.remove(sameGoals.get(0));
                        // Keys are matched by getLabel against the description of the goal just
                        // removed.
                        Iterable goalKeys = ((AbstractMap) goalStore.definedGoalsDataSet).keySet();
                        Intrinsics.checkNotNullExpressionValue(goalKeys, "definedGoalsDataSet.keys");
                        ArrayList matchingKeys = new ArrayList<>();
                        for (Object item : goalKeys) {
                            if (Intrinsics.areEqual(((ScreenKey) item).getLabel(), ((ScreenGoalConfig) sameGoals.get(0)).getDescription())) {
                                matchingKeys.add(item);
                            }
                        }
                        // Only the first matching key is removed from the defined goals map.
                        goalStore.definedGoalsDataSet.remove(matchingKeys.get(0));
                        Iterable viewGoalKeys = ((AbstractMap) goalStore.definedViewGoalsDataSet).keySet();
                        Intrinsics.checkNotNullExpressionValue(viewGoalKeys, "definedViewGoalsDataSet.keys");
                        // Matching view goals are collected first and removed in a second loop, so
                        // the key set is not changed while it is being iterated.
                        ArrayList matchingViewGoals = new ArrayList<>();
                        for (Object item : viewGoalKeys) {
                            if (Intrinsics.areEqual(((ViewGoalData) item).goalLabel, ((ScreenGoalConfig) sameGoals.get(0)).getDescription())) {
                                matchingViewGoals.add(item);
                            }
                        }
                        // Every view goal labelled with the old description is dropped, unlike the
                        // list and goal map where only the first match goes; an old goal with two
                        // labelled view goals loses both here.
                        for (ViewGoalData viewGoal : (ArrayList<ViewGoalData>) matchingViewGoals) {
                            goalStore.definedViewGoalsDataSet.remove(viewGoal);
                        }
                    }
                    List<ScreenGoalConfig> goalList = goalStore.goalList;
                    Intrinsics.checkNotNullExpressionValue(goal, "goal");
                    // The new goal is appended whether or not an old one was found, so an
                    // unmatched description just grows the list by one.
                    goalList.add(goal);
                    return;
                }
            default:
                {
                    ScreenGoalConfig goal = (ScreenGoalConfig) o;
                    // The ordinal follows GoalType's declaration order: 0 is cast to an activity
                    // reach goal, 1 to a fragment reach goal and 2 to a button click goal; any
                    // other ordinal stores nothing.
                    int ordinal = goal.getGoalType().ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                ButtonClickGoal buttonGoal = (ButtonClickGoal) goal;
                                GoalMessageFragmentInfo hostFragment = buttonGoal.hostFragment;
                                // A button goal without a host fragment gets null fragment info;
                                // otherwise its name, converted fragment name, id and the goal's
                                // screen name are copied in.
                                GoalFragmentInfo fragmentInfo = hostFragment == null ? null : new GoalFragmentInfo(hostFragment.name, goalStore.fragmentTypeConverter.getFragmentName(hostFragment), hostFragment.fragmentId, goal.getScreenName());
                                Map definedGoals = goalStore.definedGoalsDataSet;
                                GoalType goalType = GoalType.BUTTON_CLICK;
                                String description = goal.getDescription();
                                String screenName = goal.getScreenName();
                                String viewId = buttonGoal.viewId;
                                Iterable viewGoalKeys = ((AbstractMap) goalStore.definedViewGoalsDataSet).keySet();
                                Intrinsics.checkNotNullExpressionValue(viewGoalKeys, "definedViewGoalsDataSet.keys");
                                ArrayList viewGoals = new ArrayList<>();
                                // Only view goals already in the map at this moment are attached;
                                // the list is a snapshot, not a live view of the map.
                                for (Object item : viewGoalKeys) {
                                    if (Intrinsics.areEqual(((ViewGoalData) item).goalLabel, goal.getDescription())) {
                                        viewGoals.add(item);
                                    }
                                }
                                // The new key goes in with FALSE; if an equal key is already
                                // present, put overwrites its value with FALSE.
                                definedGoals.put(new ButtonClickGoalData(goalType, description, screenName, fragmentInfo, viewId, viewGoals), Boolean.FALSE);
                            }
                        } else {
                            Map definedGoals = goalStore.definedGoalsDataSet;
                            GoalType goalType = GoalType.FRAGMENT_REACH;
                            FragmentReachGoal fragmentGoal = (FragmentReachGoal) goal;
                            String fragmentName = fragmentGoal.fragmentName;
                            String screenName = goal.getScreenName();
                            GoalMessageFragmentInfo messageFragmentInfo = fragmentGoal.fragmentInfo;
                            // Unlike the button branch, the fragment info is built
                            // unconditionally, from the goal's own fragment info.
                            GoalFragmentInfo fragmentInfo = new GoalFragmentInfo(messageFragmentInfo.name, goalStore.fragmentTypeConverter.getFragmentName(messageFragmentInfo), fragmentGoal.fragmentInfo.fragmentId, goal.getScreenName());
                            List<String> viewIds = fragmentGoal.viewIds;
                            Iterable viewGoalKeys = ((AbstractMap) goalStore.definedViewGoalsDataSet).keySet();
                            Intrinsics.checkNotNullExpressionValue(viewGoalKeys, "definedViewGoalsDataSet.keys");
                            ArrayList viewGoals = new ArrayList<>();
                            // Same snapshot of view goals by description as for button goals.
                            for (Object item : viewGoalKeys) {
                                if (Intrinsics.areEqual(((ViewGoalData) item).goalLabel, goal.getDescription())) {
                                    viewGoals.add(item);
                                }
                            }
                            // This key is built from the description, like the activity and
                            // button keys.
                            definedGoals.put(new FragmentGoalKey(goalType, goal.getDescription(), screenName, fragmentInfo, viewIds, viewGoals), Boolean.FALSE);
                        }
                    } else {
                        Map definedGoals = goalStore.definedGoalsDataSet;
                        GoalType goalType = GoalType.ACTIVITY_REACH;
                        String description = goal.getDescription();
                        String screenName = goal.getScreenName();
                        // The activity class names go into the key as given.
                        List<String> activityClassNames = ((ActivityReachGoal) goal).activityClassNames;
                        Iterable viewGoalKeys = ((AbstractMap) goalStore.definedViewGoalsDataSet).keySet();
                        Intrinsics.checkNotNullExpressionValue(viewGoalKeys, "definedViewGoalsDataSet.keys");
                        ArrayList viewGoals = new ArrayList<>();
                        for (Object item : viewGoalKeys) {
                            if (Intrinsics.areEqual(((ViewGoalData) item).goalLabel, goal.getDescription())) {
                                viewGoals.add(item);
                            }
                        }
                        // As in the other branches, the key is stored with FALSE, which replaces
                        // the value of any equal key already present.
                        definedGoals.put(new ActivityGoalKey(goalType, description, screenName, activityClassNames, viewGoals), Boolean.FALSE);
                    }
                    return;
                }
        }
    }
}
