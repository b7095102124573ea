// Stands in for PRDownloader's download request (com.downloader.DownloadRequest; see
// com.downloader.PRDownloader) under the name the tree gives it: fetches the URL over HTTP on a
// background thread, writes dirPath/fileName, and reports progress, completion or the error on the
// main thread.
package download;

import android.os.Handler;
import android.os.Looper;

import com.downloader.PRDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.transfer.ProgressListener;
import app.transfer.TransferListener;
import app.transfer.TransferProgress;
import app.transfer.TransferState;

public class Downloader {
    public final DownloadRequest request;
    public ProgressListener progressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Downloader(DownloadRequest request) {
        this.request = request;
    }

    public void start(TransferListener listener) {
        PRDownloader.getExecutor().execute(() -> download(listener));
    }

    private void download(TransferListener listener) {
        TransferState error = new TransferState();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setReadTimeout(PRDownloader.getReadTimeout());
            connection.setConnectTimeout(PRDownloader.getConnectTimeout());
            connection.setRequestProperty("User-Agent", PRDownloader.getUserAgent());
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // finished is the library's isServerError
                error.finished = true;
                error.statusCode = code;
                error.message = connection.getResponseMessage();
                error.headers = connection.getHeaderFields();
                mainHandler.post(() -> listener.onStateChanged(error));
                return;
            }
            long total = connection.getContentLengthLong();
            File dir = new File(request.dirPath);
            dir.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, request.fileName))) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (progressListener != null) {
                        TransferProgress progress = new TransferProgress(current, total);
                        mainHandler.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
            mainHandler.post(listener::onCompleted);
        } catch (IOException e) {
            // cancelled is the library's isConnectionError
            error.cancelled = true;
            error.message = e.toString();
            mainHandler.post(() -> listener.onStateChanged(error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
