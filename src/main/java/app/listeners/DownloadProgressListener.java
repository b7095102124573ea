/*
 * Progress listener for image downloads that keeps no reference to the activity it is given and
 * turns each update into a percentage of currentBytes over totalBytes.
 */
package app.listeners;

import com.zaltenia.activities.FullscreenImageActivity;

import app.transfer.ProgressListener;
import app.transfer.TransferProgress;

public class DownloadProgressListener implements ProgressListener {

    public DownloadProgressListener(FullscreenImageActivity activity) {
    }

    @Override
    public void onProgress(TransferProgress progress) {
        long progressPercentage = progress.currentBytes * 100L / progress.totalBytes;
    }
}
