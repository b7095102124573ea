package notification;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import co.brimevio.plus.notification.NotificationBuildError;
import co.brimevio.plus.notification.NotificationStep;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import debug.BrimevioConfig;
import kotlin.Pair;
import logging.LogHelper;

/**
 * Keeps, for each message whose notification is being built, how often each build step failed. A failed step fails
 * the build, which is then tried again (NotificationSender); once a step has failed
 * `notification_max_step_failures` times (2 by default) for a message, its later builds go on without it (its
 * fallback, if it has one). A fault in the message that its build works around is reported: logged as a warning.
 */
public final class ErrorHandler {
    private final BrimevioConfig config;
    private final Map<String, Map<NotificationStep, Integer>> failures = new ConcurrentHashMap<>();

    public ErrorHandler(BrimevioConfig config) {
        this.config = config;
    }

    /**
     * Whether the step has failed too often for this message, so that its build goes on without it.
     */
    public boolean continueOnError(String messageId, NotificationStep step) {
        Map<NotificationStep, Integer> steps = failures.get(String.valueOf(messageId));
        Integer count = steps == null ? null : steps.get(step);
        return count != null && count >= config.getInteger("notification_max_step_failures", 2);
    }

    public void onStepFailed(NotificationMessage message, NotificationStep step) {
        Map<NotificationStep, Integer> steps = failures.computeIfAbsent(String.valueOf(message.messageId),
                id -> new EnumMap<>(NotificationStep.class));
        synchronized (steps) {
            Integer count = steps.get(step);
            steps.put(step, count == null ? 1 : count + 1);
        }
        LogHelper.logger.debug("Notification", "Notification build step failed",
                new Pair<>("Message Id", message.messageId), new Pair<>("Step", step.name().toLowerCase()));
    }

    public void reportError(NotificationMessage message, NotificationBuildError error) {
        LogHelper.logger.warn("Notification", "Notification message has an error, the notification is shown without the faulty part",
                new Pair<>("Message Id", message.messageId), new Pair<>("Error", error.name()));
    }

    /**
     * Forgets the message's failures once its notification is published or given up.
     */
    public void clear(String messageId) {
        failures.remove(String.valueOf(messageId));
    }
}
