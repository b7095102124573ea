package notification;

/**
 * The same "notification" service as MainActivity names it: subscribe shows, unsubscribe hides.
 */
public class NotificationService extends NotificationHandler {

    public void subscribe() {
        show();
    }

    public void unsubscribe() {
        hide();
    }
}
