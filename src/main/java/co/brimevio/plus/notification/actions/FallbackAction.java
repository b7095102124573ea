package co.brimevio.plus.notification.actions;

import android.content.Context;

import actions.NotificationAction;

/**
 * Stands for an action whose action_type this SDK doesn't know: the notification still shows (its build reports
 * BAD_ACTION or BAD_BUTTON_ACTION) and a tap on it does nothing.
 */
public final class FallbackAction extends NotificationAction {
    @Override
    public void execute(Context context) {
    }
}
