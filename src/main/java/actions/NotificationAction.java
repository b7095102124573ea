package actions;

import android.content.Context;

/**
 * What a tap on a notification or on one of its buttons does (the message's "action", by its "action_type": see
 * notification.ActionAdapterRegistrar). NotificationActionService runs it.
 */
public abstract class NotificationAction {

    /**
     * Runs the action; context is the SDK's service, so an activity it starts gets a new task.
     */
    public abstract void execute(Context context);
}
