package buttons;

import java.util.ArrayList;
import java.util.List;

import co.brimevio.plus.notification.messages.downstream.NotificationButton;

/**
 * What each button's tap intent carries to tell the buttons apart (NotificationBuilder.createActionIntent's
 * buttonId): one entry per button, in the buttons' order.
 */
public final class NotificationActionUtils {

    /**
     * Each button's id; a button without one is known by its position ("0", "1", ...).
     */
    public static List<String> createActionPendingIntents(List<NotificationButton> buttons) {
        List<String> ids = new ArrayList<>(buttons.size());
        for (int i = 0; i < buttons.size(); i++) {
            String id = buttons.get(i).id;
            ids.add(id != null ? id : String.valueOf(i));
        }
        return ids;
    }

    private NotificationActionUtils() {
    }
}
