package co.brimevio.plus.notification;

/**
 * The steps of building a notification (NotificationBuilder.runStep): each has its own time-out
 * (config.timeoutFor) and its own failure count (notification.ErrorHandler).
 */
public enum NotificationStep {
    ACTION_INTENT,
    DISMISS_INTENT,
    BACKGROUND_IMAGE,
    CONTENT,
    BIG_CONTENT,
    IMAGE,
    SMALL_ICON,
    ICON,
    DIALOG_ICON,
    BUTTONS,
    TICKER,
    AUTO_CANCEL,
    ON_GOING,
    CHANNEL_ID,
    LED,
    SOUND,
    BADGE,
    PRIORITY,
    FINALIZE,
    SOUND_DOWNLOAD
}
