package co.brimevio.plus.notification;

/**
 * A fault in a notification message that its build works around and reports
 * (notification.ErrorHandler.reportError): the notification is still shown.
 */
public enum NotificationBuildError {
    BUTTON_ICON_NOT_EXIST,
    BAD_BUTTON_ACTION,
    LED_WRONG_FORMAT,
    BAD_ACTION,
    ICON_NOT_EXIST
}
