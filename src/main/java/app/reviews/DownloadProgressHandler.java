/*
 * Turns download byte progress into a 0–1 fraction on the owning ImageUploadHandler's progress
 * view.
 */
package app.reviews;

import app.transfer.ProgressListener;
import app.transfer.TransferProgress;

public class DownloadProgressHandler implements ProgressListener {

    public final ImageUploadHandler owner;

    public DownloadProgressHandler(ImageUploadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(TransferProgress progressEvent) {
        // With 512 of 2048 bytes, 512 * 100 / 2048 gives 25, passed on as 0.25.
        final float percentDone = progressEvent.currentBytes * 100L / progressEvent.totalBytes;

        owner.progressView.setProgress(percentDone / 100.0F);
    }
}
