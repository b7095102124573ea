package co.brimevio.plus.notification;

/**
 * A notification interaction (a click or a dismissal) could not be handled or recorded.
 */
public final class NotificationInteractionException extends Exception {
    public NotificationInteractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
