package notification;

/**
 * The push library's "notification" service: whether its notifications are shown. The SDK's
 * component holds the one instance (ServiceRegistry.get("notification")); the library code that
 * posts notifications is not in the build yet, so the state is kept here.
 */
public class NotificationHandler {
    private boolean shown = true;

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
