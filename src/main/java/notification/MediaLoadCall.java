/*
 * Callable that downloads a notification's media through the sender's file downloader. Kind 0
 * loads mediaPath as a file, and any other kind loads mediaUrl as a URL. A missing path or URL
 * yields null instead of an error.
 */
package notification;

import co.brimevio.plus.notification.messages.downstream.NotificationMessage;

import java.util.concurrent.Callable;

import files.PathResolver;

public final class MediaLoadCall<V> implements Callable<Object> {
    public final int kind;
    public final NotificationSender owner;
    public final NotificationMessage message;

    public MediaLoadCall(NotificationSender notificationSender, NotificationMessage notificationMessage, int i) {
        this.kind = i;
        if (i != 1) {
            this.owner = notificationSender;
            this.message = notificationMessage;
            return;
        }
        this.owner = notificationSender;
        this.message = notificationMessage;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        int i = this.kind;
        Object obj = null;
        if (i == 0) {
            String str = this.message.mediaPath;
            if (str != null) {
                try {
                    NotificationSender notificationSender = this.owner;
                    // The path is first resolved against the sender's context. If resolving or
                    // downloading throws, the raw path is tried, and a failure there propagates to
                    // the caller.
                    obj = notificationSender.fileDownloader.downloadFile(PathResolver.resolve(notificationSender.context, str));
                } catch (Exception unused) {
                    // Fall back to the path as given
                    obj = this.owner.fileDownloader.downloadFile(str);
                }
            }
            return obj;
        } else {
            String str2 = this.message.mediaUrl;
            return str2 != null ? this.owner.fileDownloader.downloadUrl(str2) : obj;
        }
    }
}
