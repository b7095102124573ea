/*
 * Holds the services the notification code needs: the Android context, settings, error handler,
 * file downloader, app config and Moshi provider. All six are checked for null when the holder is
 * built and are final afterwards, so every field of a built holder is set.
 */
package notification;

import android.content.Context;

import co.brimevio.plus.utils.FileDownloader;

import debug.MoshiProvider;
import debug.BrimevioConfig;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationDependencies {

    public final Context context;
    public final NotificationSettings notificationSettings;

    public final ErrorHandler errorHandler;
    public final FileDownloader fileDownloader;
    public final BrimevioConfig brimevioConfig;
    /**
     * Holds the MoshiProvider rather than a Moshi instance; its null-check message refers to it as
     * moshi.
     */
    public final MoshiProvider moshi;

    public NotificationDependencies(Context context, NotificationSettings notificationSettings, ErrorHandler errorHandler, FileDownloader fileDownloader, BrimevioConfig brimevioConfig, MoshiProvider moshiProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationSettings, "notificationSettings");
        Intrinsics.checkNotNullParameter(errorHandler, "errorHandler");
        Intrinsics.checkNotNullParameter(fileDownloader, "fileDownloader");
        Intrinsics.checkNotNullParameter(brimevioConfig, "brimevioConfig");
        Intrinsics.checkNotNullParameter(moshiProvider, "moshi");
        this.context = context;
        this.notificationSettings = notificationSettings;
        this.errorHandler = errorHandler;
        this.fileDownloader = fileDownloader;
        this.brimevioConfig = brimevioConfig;
        this.moshi = moshiProvider;
    }
}
