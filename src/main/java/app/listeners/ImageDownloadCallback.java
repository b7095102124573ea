package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zaltenia.activities.FullscreenImageActivity;
import com.zaltenia.application.G;

import java.io.File;

import app.transfer.TransferListener;
import app.transfer.TransferState;

/**
 * Reports an image download for FullscreenImageActivity. On completion it records the file through
 * G.dbHelper and announces it to the media scanner.
 */
public class ImageDownloadCallback implements TransferListener {

    private final FullscreenImageActivity activity;
    private final String fileName;
    private final String downloadId;

    public ImageDownloadCallback(FullscreenImageActivity activity, String fileName, String downloadId) {
        this.activity = activity;
        this.fileName = fileName;
        this.downloadId = downloadId;
    }

    @Override
    public void onStateChanged(TransferState state) {

        // Every state change, whatever its kind, shows the raw state fields in a long toast.
        String errorMessage = "server Error Message = " + state.message +
                "\nResponse Code = " + state.statusCode +
                "\nisConnectionError = " + state.cancelled +
                "\nisServerError = " + state.finished;
        Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted() {
        // The folder FullscreenImageActivity downloads into; the same path is stored and scanned.
        String databasePath = Environment.getExternalStorageDirectory() + "/SampleNews" + "/" + fileName;
        G.dbHelper.insertImageUrl(downloadId, databasePath);
        // lets the media scanner pick up the saved image
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(databasePath)));
        activity.sendBroadcast(intent);
        Toast.makeText(activity.getApplicationContext(), "عکس با موفقیت دانلود شد", Toast.LENGTH_SHORT).show();
    }
}
