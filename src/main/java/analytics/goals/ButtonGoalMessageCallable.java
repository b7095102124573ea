/*
 * Runs once per subscription of the Completable made in ButtonGoalCheck. It reaches the goal, the
 * session holder and the post office through the stored check, so it keeps no state of its own.
 */
package analytics.goals;

import kotlin.Pair;
import kotlin.Unit;
import co.brimevio.plus.analytics.goal.GoalType;
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage;
import co.brimevio.plus.messaging.SendPriority;
import kotlin.collections.EmptyList;
import extensions.ExceptionUtils;
import logging.LogHelper;
import logging.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds the goal-reached message for a reached button goal and hands it to the post office.
 */
public final class ButtonGoalMessageCallable<V> implements Callable<Object> {
    public final ButtonGoalChecker.ButtonGoalCheck buttonCheck;

    @Override
    public Object call() {
        // The values map and the values list are both derived from the same view goal data list
        // and both go into the message.
        Map values = ExceptionUtils.valuesMap(this.buttonCheck.goal.viewGoalDataList);
        List valueList = ExceptionUtils.valuesList(this.buttonCheck.goal.viewGoalDataList);
        String sessionId = this.buttonCheck.checker.sessionIdProvider.getSessionId();
        GoalType goalType = GoalType.BUTTON_CLICK;
        String name = this.buttonCheck.goal.name;
        // The shared Kotlin empty list fills the last two message fields.
        EmptyList emptyList = EmptyList.INSTANCE;
        GoalReachedMessage message = new GoalReachedMessage(sessionId, goalType, name, values, valueList, emptyList, emptyList);
        Logger2 logger = LogHelper.logger;
        Pair[] pairs = new Pair[1];
        String currentSessionId = this.buttonCheck.checker.sessionIdProvider.getSessionId();
        pairs[0] = new Pair<>("Session Id", currentSessionId);
        logger.infoWithSubtag("Analytics", "Goal", "Button goal has been reached", pairs);
        // Sending happens after the log; if sendMessage throws, fromCallable turns that into an
        // error of the Completable.
        this.buttonCheck.checker.postOffice.sendMessage(message, SendPriority.SOON);
        // Completable.fromCallable ignores the returned value; Unit is returned only because a
        // Callable must return something.
        return Unit.INSTANCE;
    }

    public ButtonGoalMessageCallable(ButtonGoalChecker.ButtonGoalCheck buttonCheck) {
        this.buttonCheck = buttonCheck;
    }
}
