package notification;

/**
 * The push library's "notification" service: whether its notifications are shown. The SDK's
 * component holds the one instance (ServiceRegistry.get("notification")); show and hide turn the
 * SDK's notifications on and off in its own settings (NotificationSettings), so that a message
 * that arrives while they are off is not shown.
 */
public class NotificationHandler {

    public void show() {
        NotificationComponent.require().settings.setNotificationEnabled(true);
    }

    public void hide() {
        NotificationComponent.require().settings.setNotificationEnabled(false);
    }

    public boolean isShown() {
        return NotificationComponent.require().settings.isNotificationEnabled();
    }
}
