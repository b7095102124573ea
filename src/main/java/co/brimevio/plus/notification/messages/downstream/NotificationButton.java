package co.brimevio.plus.notification.messages.downstream;

import com.squareup.moshi.Json;

import actions.NotificationAction;
import co.brimevio.plus.notification.actions.AppAction;

/**
 * A button of a notification: its id (reported with a tap on it), its text, its icon (a drawable name) and what a
 * tap on it does.
 */
public final class NotificationButton {
    @Json(name = "id") public String id;
    @Json(name = "text") public String text;
    @Json(name = "icon") public String icon;
    @Json(name = "action") public NotificationAction action = new AppAction();
}
