package co.brimevio.plus.notification;

/**
 * The notification's own sound could not be played.
 */
public final class NotificationSoundException extends Exception {
    public NotificationSoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
