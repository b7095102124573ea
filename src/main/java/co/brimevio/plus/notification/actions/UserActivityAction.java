package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;

import com.squareup.moshi.Json;

import actions.NotificationAction;

/**
 * Opens one of the app's own activities, named by its class (action_type "T").
 */
public final class UserActivityAction extends NotificationAction {
    @Json(name = "activity") public String activityClassName;

    @Override
    public void execute(Context context) {
        Intent intent = new Intent().setClassName(context.getPackageName(), activityClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
