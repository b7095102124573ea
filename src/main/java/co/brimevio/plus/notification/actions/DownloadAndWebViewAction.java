package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;

import com.squareup.moshi.Json;

import actions.NotificationAction;
import co.brimevio.plus.notification.ui.WebViewActivity;

/**
 * Downloads an app's package as DownloadAppAction does and shows a web page about it in the SDK's web view screen
 * (action_type "O").
 */
public final class DownloadAndWebViewAction extends NotificationAction {
    @Json(name = "url") public String url;
    @Json(name = "title") public String title;
    @Json(name = "web_url") public String webUrl;

    @Override
    public void execute(Context context) {
        DownloadAppAction.download(context, url, title);
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, webUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
