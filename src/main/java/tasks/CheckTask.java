package tasks;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import analytics.goals.ActivityGoalKey;
import analytics.goals.ActivityReachHandler;
import analytics.goals.GoalStore;
import analytics.goals.ViewGoalData;
import co.brimevio.plus.analytics.goal.GoalType;
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage;
import co.brimevio.plus.messaging.SendPriority;
import extensions.ExceptionUtils;
import io.reactivex.Completable;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;

/**
 * A goal check. Built with an activity reach goal, it gives the completable that sends the goal's
 * GoalReachedMessage when the goal is reached: its view goals show their target values and the session's
 * activities (GoalStore.loggedScreenList) are the goal's activities, when it names any. Built with a view goal and
 * a view, it reads the view's value into the view goal.
 *
 * The send is the step of BackgroundTask kind 0 (BackgroundTask(ActivityReachInput)), which can't be built (its
 * kind 12 needs Firebase Messaging's package-private image download): this class takes it.
 */
public final class CheckTask<V> implements Callable<Object> {
    private final ActivityReachHandler handler;
    private final ActivityGoalKey key;
    private final ViewGoalData viewGoal;
    private final View view;

    public CheckTask(ActivityReachHandler handler, ActivityGoalKey key) {
        this.handler = handler;
        this.key = key;
        this.viewGoal = null;
        this.view = null;
    }

    public CheckTask(ViewGoalData viewGoal, View view) {
        this.handler = null;
        this.key = null;
        this.viewGoal = viewGoal;
        this.view = view;
    }

    @Override
    public Object call() {
        if (viewGoal != null) {
            return readValue(viewGoal, view);
        }
        if (!ExceptionUtils.isSatisfied(key.viewGoalDataList)) {
            return Completable.complete();
        }
        if (!key.activityClassNames.isEmpty() && !key.activityClassNames.equals(GoalStore.loggedScreenList)) {
            return Completable.complete();
        }
        return Completable.fromCallable(this::send);
    }

    static Unit readValue(ViewGoalData viewGoal, View view) {
        viewGoal.currentValue = viewGoal.viewType.valueOf(view);
        viewGoal.lastUpdateTime = System.currentTimeMillis();
        return Unit.INSTANCE;
    }

    private Unit send() {
        String sessionId = handler.sessionIdProvider.getSessionId();
        List<String> activities = new ArrayList<>(GoalStore.loggedScreenList);
        GoalReachedMessage message = new GoalReachedMessage(sessionId, GoalType.ACTIVITY_REACH, key.name,
                ExceptionUtils.valuesMap(key.viewGoalDataList), ExceptionUtils.valuesList(key.viewGoalDataList), activities,
                new ArrayList<>());
        LogHelper.logger.debugWithSubtag("Analytics", "Goal", "Activity goal has been reached", new Pair<>("Session Id", sessionId));
        handler.postOffice.sendMessage(message, SendPriority.SOON);
        return Unit.INSTANCE;
    }
}
