// Stands in for PRDownloader's DownloadRequest (com.mindorks.android:prdownloader, not served here):
// fetches the URL over HTTP on PRDownloader's executor, writes dirPath/fileName, and reports
// progress, completion or the error on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger lastId = new AtomicInteger();
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        PRDownloader.getExecutor().execute(() -> download(onDownloadListener));
        return lastId.incrementAndGet();
    }

    private void download(OnDownloadListener listener) {
        Error error = new Error();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(PRDownloader.getReadTimeout());
            connection.setConnectTimeout(PRDownloader.getConnectTimeout());
            connection.setRequestProperty("User-Agent", PRDownloader.getUserAgent());
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                error.setServerError(true);
                error.setResponseCode(code);
                error.setServerErrorMessage(connection.getResponseMessage());
                error.setHeaderFields(connection.getHeaderFields());
                mainHandler.post(() -> listener.onError(error));
                return;
            }
            long total = connection.getContentLengthLong();
            File dir = new File(dirPath);
            dir.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(current, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (IOException e) {
            error.setConnectionError(true);
            mainHandler.post(() -> listener.onError(error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
