package co.brimevio.plus.notification.actions;

import android.content.Context;

import actions.NotificationAction;

/**
 * Only closes the notification (action_type "D").
 */
public final class DismissAction extends NotificationAction {
    @Override
    public void execute(Context context) {
    }
}
