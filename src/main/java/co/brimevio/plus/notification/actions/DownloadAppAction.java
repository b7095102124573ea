package co.brimevio.plus.notification.actions;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.squareup.moshi.Json;

import actions.NotificationAction;

/**
 * Downloads an app's package through the system's download manager, which shows the download and opens the
 * package from its notification when it is done (action_type "L").
 */
public final class DownloadAppAction extends NotificationAction {
    @Json(name = "url") public String url;
    @Json(name = "title") public String title;

    @Override
    public void execute(Context context) {
        download(context, url, title);
    }

    static void download(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "download.apk";
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title != null ? title : uri.getLastPathSegment())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
