package co.brimevio.plus.notification;

/**
 * A notification build step took longer than its time-out.
 */
public final class NotificationStepTimeoutException extends Exception {
    public NotificationStepTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
