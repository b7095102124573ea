package analytics.goals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import co.brimevio.plus.analytics.goal.GoalType;
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage;
import co.brimevio.plus.messaging.SendPriority;
import extensions.ExceptionUtils;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;

/**
 * Sends the GoalReachedMessage of a reached fragment goal (the goal and the fragment's container key of a
 * SessionFunnelTask): its view goals' values, the session's activities and the fragments its container showed.
 *
 * These are the steps of BackgroundTask kind 1 (BackgroundTask(SessionFunnelTask)), which can't be built (its kind
 * 12 needs Firebase Messaging's package-private image download): this class takes them.
 */
public final class GoalReachedTask<V> implements Callable<Object> {
    private final SessionFunnelTask<?> task;

    public GoalReachedTask(SessionFunnelTask<?> task) {
        this.task = task;
    }

    @Override
    public Object call() {
        FragmentGoalKey key = (FragmentGoalKey) task.argument;
        SessionComponents handler = (SessionComponents) task.owner;
        String sessionId = handler.sessionIdProvider.getSessionId();
        List<String> fragments = GoalStore.loggedViewGoalsPerScreen.get(task.key);
        GoalReachedMessage message = new GoalReachedMessage(sessionId, GoalType.FRAGMENT_REACH, key.name,
                ExceptionUtils.valuesMap(key.viewGoalDataList), ExceptionUtils.valuesList(key.viewGoalDataList),
                new ArrayList<>(GoalStore.loggedScreenList), fragments == null ? new ArrayList<>() : new ArrayList<>(fragments));
        LogHelper.logger.debugWithSubtag("Analytics", "Goal", "Fragment goal has been reached", new Pair<>("Session Id", sessionId));
        handler.postOffice.sendMessage(message, SendPriority.SOON);
        return Unit.INSTANCE;
    }
}
