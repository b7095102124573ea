package notification;

/**
 * The same "notification" service as MainActivity names it, whose start-up check pairs unsubscribe with the
 * breaking-news topic (settings -1 and 1: notifications shown) and subscribe with its removal (0: hidden).
 */
public class NotificationService extends NotificationHandler {

    public void subscribe() {
        hide();
    }

    public void unsubscribe() {
        show();
    }
}
