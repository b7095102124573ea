/*
 * Turns byte counts from a running image download into a 0–1 fraction and pushes it to the row's
 * progress view.
 */
package com.zaltenia.adapter;

import app.transfer.ProgressListener;
import app.transfer.TransferProgress;

public class DownloadProgressListener implements ProgressListener {
    public final PostContentAdapter.ImageOrCaptionViewHolder adapterHolder;

    public DownloadProgressListener(PostContentAdapter.ImageOrCaptionViewHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onProgress(TransferProgress progress) {
        long totalBytes = progress.totalBytes;
        long bytesCompleted = progress.currentBytes;

        // The integer percent is computed before the cast, so fractions are truncated: 512 of 2048
        // bytes gives 51200 / 2048 = 25, then 0.25. A total of zero throws ArithmeticException.
        float counter = (float) ((100 * bytesCompleted) / totalBytes);
        float progressPercent = counter / 100.0F;


        adapterHolder.imageProgress.setProgress(progressPercent);
    }
}
