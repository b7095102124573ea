package notification;

/**
 * The push library's "notification" service: whether its notifications are shown. The library code
 * that posts them (see ../shared/gaps/area-5.md) is not in the build yet, so the state is kept here.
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
