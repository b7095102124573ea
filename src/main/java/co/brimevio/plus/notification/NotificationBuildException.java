package co.brimevio.plus.notification;

import java.util.List;

/**
 * A notification's build failed: the errors of the steps that failed, the first one as the cause.
 */
public final class NotificationBuildException extends Exception {
    public final List<Exception> errors;

    public NotificationBuildException(String message, List<Exception> errors) {
        super(message, errors.isEmpty() ? null : errors.get(0));
        this.errors = errors;
        for (int i = 1; i < errors.size(); i++) {
            addSuppressed(errors.get(i));
        }
    }
}
