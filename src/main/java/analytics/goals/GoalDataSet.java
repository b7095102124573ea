package analytics.goals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.data.ApplicationStore;
import app.session.AppLifecycleListener;
import app.session.GoalFragmentInfo;
import co.brimevio.plus.analytics.goal.ActivityReachGoal;
import co.brimevio.plus.analytics.goal.ButtonClickGoal;
import co.brimevio.plus.analytics.goal.FragmentReachGoal;
import co.brimevio.plus.analytics.goal.ViewGoal;
import debug.MoshiProvider;
import io.reactivex.Completable;
import io.reactivex.Observable;
import logging.LogHelper;

/**
 * The analytics goals: the goal definitions (goalList, kept in the store under {@link #STORE_KEY} so that they
 * survive a restart), the goal keys the screens are matched against (definedGoalsDataSet) and the view goals whose
 * values are read from the screens (definedViewGoalsDataSet). The value of a view goal is read from the view with
 * its id in the activity (or fragment) it names.
 */
public final class GoalDataSet {
    public static final String STORE_KEY = "analytics_goals";

    public final Context context;
    public final GoalFragmentNameResolver fragmentTypeConverter;
    private final ApplicationStore store;
    private final Moshi moshi;
    public final List<ScreenGoalConfig> goalList = Collections.synchronizedList(new ArrayList<>());
    public final Map<ScreenKey, Boolean> definedGoalsDataSet = new ConcurrentHashMap<>();
    public final Map<ViewGoalData, Boolean> definedViewGoalsDataSet = new ConcurrentHashMap<>();

    public GoalDataSet(Context context, MoshiProvider moshiProvider, GoalFragmentNameResolver fragmentTypeConverter, ApplicationStore store) {
        this.context = context;
        this.fragmentTypeConverter = fragmentTypeConverter;
        this.store = store;
        this.moshi = moshiProvider.moshi;
        restore();
    }

    private JsonAdapter<Map<String, List<Object>>> storedAdapter() {
        return moshi.adapter(Types.newParameterizedType(Map.class, String.class, Types.newParameterizedType(List.class, Object.class)));
    }

    /**
     * Takes the goals of a goals message: each replaces the goal of the same description (GoalStoreConsumer mode
     * 0), its view goals are kept, its key is defined (mode 1); then the goals are stored.
     */
    public void updateGoals(List<? extends ScreenGoalConfig> goals) {
        for (ScreenGoalConfig goal : goals) {
            new GoalStoreConsumer<>(this, 0).accept(goal);
            for (ViewGoal viewGoal : goal.getViewGoals()) {
                definedViewGoalsDataSet.put(viewGoalData(goal, viewGoal), Boolean.FALSE);
            }
            new GoalStoreConsumer<>(this, 1).accept(goal);
        }
        persist();
    }

    private ViewGoalData viewGoalData(ScreenGoalConfig goal, ViewGoal viewGoal) {
        GoalFragmentInfo fragmentInfo = viewGoal.goalFragmentInfo == null ? null : new GoalFragmentInfo(viewGoal.goalFragmentInfo.name,
                fragmentTypeConverter.getFragmentName(viewGoal.goalFragmentInfo), viewGoal.goalFragmentInfo.fragmentId, viewGoal.activityClassName);
        return new ViewGoalData(goal.getDescription(), viewGoal.targetValues, null, viewGoal.viewType, viewGoal.viewId,
                viewGoal.activityClassName, fragmentInfo);
    }

    @SuppressWarnings("unchecked")
    private JsonAdapter<Object> adapter(kotlin.jvm.functions.Function1<Object, Object> factory) {
        return (JsonAdapter<Object>) factory.invoke(moshi);
    }

    private void persist() {
        Map<String, List<Object>> stored = new LinkedHashMap<>();
        stored.put("activity_reach", new ArrayList<>());
        stored.put("fragment_reach", new ArrayList<>());
        stored.put("button_click", new ArrayList<>());
        synchronized (goalList) {
            for (ScreenGoalConfig goal : goalList) {
                if (goal instanceof ActivityReachGoal) {
                    stored.get("activity_reach").add(adapter(ActivityReachGoalAdapterFactory.instance).toJsonValue(goal));
                } else if (goal instanceof FragmentReachGoal) {
                    stored.get("fragment_reach").add(adapter(FragmentReachGoalAdapterFactory.instance).toJsonValue(goal));
                } else if (goal instanceof ButtonClickGoal) {
                    stored.get("button_click").add(adapter(ButtonClickGoalAdapterFactory.instance).toJsonValue(goal));
                }
            }
        }
        store.putString(STORE_KEY, storedAdapter().toJson(stored));
    }

    private void restore() {
        String json = store.getString(STORE_KEY, null);
        if (json == null) {
            return;
        }
        try {
            Map<String, List<Object>> stored = storedAdapter().fromJson(json);
            List<ScreenGoalConfig> goals = new ArrayList<>();
            for (Object value : listOf(stored, "activity_reach")) {
                goals.add((ActivityReachGoal) adapter(ActivityReachGoalAdapterFactory.instance).fromJsonValue(value));
            }
            for (Object value : listOf(stored, "fragment_reach")) {
                goals.add((FragmentReachGoal) adapter(FragmentReachGoalAdapterFactory.instance).fromJsonValue(value));
            }
            for (Object value : listOf(stored, "button_click")) {
                goals.add((ButtonClickGoal) adapter(ButtonClickGoalAdapterFactory.instance).fromJsonValue(value));
            }
            updateGoals(goals);
        } catch (IOException | RuntimeException e) {
            LogHelper.logger.warnWithThrowable("Analytics", "Stored analytics goals could not be read", e);
        }
    }

    private static List<Object> listOf(Map<String, List<Object>> stored, String key) {
        List<Object> list = stored == null ? null : stored.get(key);
        return list != null ? list : Collections.emptyList();
    }

    /**
     * The views with the view goal's id in the activity (none when it has no such view).
     */
    public Observable<View> viewsOf(ViewGoalData goal, Activity activity) {
        return Observable.defer(() -> Observable.fromIterable(viewsWithId(activity.getWindow().getDecorView(), goal.viewId)));
    }

    /**
     * The views with the view goal's id in the fragment's view (none before it has one).
     */
    public Observable<View> viewsOf(ViewGoalData goal, Fragment fragment) {
        return Observable.defer(() -> Observable.fromIterable(viewsWithId(fragment.getView(), goal.viewId)));
    }

    private List<View> viewsWithId(View root, String viewId) {
        List<View> views = new ArrayList<>();
        int id = root == null ? 0 : context.getResources().getIdentifier(viewId, "id", context.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view != null) {
            views.add(view);
        }
        return views;
    }

    /**
     * Reads the values of the view goals from the activity, each from its view of one of the view goal types.
     */
    public Completable updateViewGoals(List<ViewGoalData> goals, Activity activity) {
        return Observable.fromIterable(goals)
                .flatMapCompletable(goal -> viewsOf(goal, activity).filter(ButtonTypeViewPredicate.INSTANCE).flatMapCompletable(new ViewGoalMapper<>(goal)));
    }

    /**
     * Reads the values of the view goals from the fragment's view.
     */
    public Completable updateFragmentViewGoals(List<ViewGoalData> goals, Fragment fragment) {
        return Observable.fromIterable(goals)
                .flatMapCompletable(goal -> viewsOf(goal, fragment).filter(ButtonTypeViewPredicate.INSTANCE).flatMapCompletable(new ViewGoalMapper<>(goal)));
    }

    /**
     * Reads the values of those view goals that are on this activity (and in no fragment).
     */
    public Completable checkInActivity(List<ViewGoalData> goals, Activity activity) {
        List<ViewGoalData> here = new ArrayList<>();
        for (ViewGoalData goal : goals) {
            if (goal.goalFragmentInfo == null && activity.getClass().getSimpleName().equals(goal.activityName)) {
                here.add(goal);
            }
        }
        return updateViewGoals(here, activity);
    }

    /**
     * Reads the values of those view goals that are in this fragment, from this fragment's view.
     */
    public Completable checkInFragment(List<ViewGoalData> goals, Fragment fragment) {
        List<ViewGoalData> here = new ArrayList<>();
        GoalMatchPredicate<ViewGoalData> inFragment = new GoalMatchPredicate<>(AppLifecycleListener.infoOf(fragment), 2);
        for (ViewGoalData goal : goals) {
            if (inFragment.test(goal)) {
                here.add(goal);
            }
        }
        return updateFragmentViewGoals(here, fragment);
    }
}
