// Stands in for PRDownloader (com.mindorks.android:prdownloader, not served here): its set-up, which
// com.downloader.request.DownloadRequest works with, and download, which makes a request.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    private static PRDownloaderConfig config = new PRDownloaderConfig();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /**
     * The library deletes the partial downloads it kept for resuming that are older than days;
     * this stand-in writes each file in one go and keeps none, so there is nothing to delete.
     */
    public static void cleanUp(int days) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static int getReadTimeout() {
        return config.readTimeout;
    }

    public static int getConnectTimeout() {
        return config.connectTimeout;
    }

    public static String getUserAgent() {
        return config.userAgent;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
