/*
 * Reports the outcome of one image download for FullscreenImageActivity. On success it records
 * downloadId against the saved file path through G.dbHelper, asks the media scanner to index the
 * file and confirms with a toast. On error it shows the error details.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zaltenia.activities.FullscreenImageActivity;
import com.zaltenia.application.G;

import java.io.File;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

public class ImageDownloadCallback implements OnDownloadListener {

    private final FullscreenImageActivity activity;
    private final String fileName;
    /**
     * The key under which the saved path is recorded once the download completes.
     */
    private final String downloadId;

    public ImageDownloadCallback(FullscreenImageActivity activity, String fileName, String downloadId) {
        this.activity = activity;
        this.fileName = fileName;
        this.downloadId = downloadId;
    }

    @Override
    public void onError(Error state) {

        // Every error, whatever its kind, shows the raw error fields in a long toast.
        String errorMessage = "server Error Message = " + state.getServerErrorMessage() +
                "\nResponse Code = " + state.getResponseCode() +
                "\nisConnectionError = " + state.isConnectionError() +
                "\nisServerError = " + state.isServerError();
        Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDownloadComplete() {
        // The folder FullscreenImageActivity downloads into; the same path is stored and scanned.
        String databasePath = Environment.getExternalStorageDirectory() + "/SampleNews" + "/" + fileName;
        // Example: a fileName of "cat.jpg" stores the external storage path ending in /cat.jpg
        // under this downloadId.
        G.dbHelper.insertImageUrl(downloadId, databasePath);
        // lets the media scanner pick up the saved image
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(databasePath)));
        activity.sendBroadcast(intent);
        Toast.makeText(activity.getApplicationContext(), "عکس با موفقیت دانلود شد", Toast.LENGTH_SHORT).show();
    }
}
