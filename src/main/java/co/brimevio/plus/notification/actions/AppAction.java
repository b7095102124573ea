package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;

import actions.NotificationAction;
import logging.LogHelper;

/**
 * Opens the app at its launcher screen (action_type "A"; a message or button without an action does this).
 */
public final class AppAction extends NotificationAction {
    @Override
    public void execute(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogHelper.logger.warn("Notification", "The app has no launcher activity to open");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
