package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;

import com.squareup.moshi.Json;

import actions.NotificationAction;
import co.brimevio.plus.notification.ui.WebViewActivity;

/**
 * Shows a web page inside the app, in the SDK's web view screen (action_type "W").
 */
public final class WebViewAction extends NotificationAction {
    @Json(name = "url") public String url;

    @Override
    public void execute(Context context) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
