package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.moshi.Json;

import actions.NotificationAction;

/**
 * Opens a URL in the app that handles it, a browser for a web page (action_type "U").
 */
public final class UrlAction extends NotificationAction {
    @Json(name = "url") public String url;

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
