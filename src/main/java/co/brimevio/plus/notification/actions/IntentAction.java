package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import actions.NotificationAction;

/**
 * Starts the activity that an intent of the message's making resolves to: its action, data, categories and,
 * when given, the package that must handle it (action_type "I").
 */
public final class IntentAction extends NotificationAction {
    @Json(name = "action") public String action;
    @Json(name = "data") public String data;
    @Json(name = "categories") public List<String> categories = new ArrayList<>();
    @Json(name = "package") public String packageName;

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        for (String category : categories) {
            intent.addCategory(category);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
