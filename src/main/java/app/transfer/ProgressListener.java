package app.transfer;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public interface ProgressListener extends OnProgressListener {
    void onProgress(TransferProgress progress);

    @Override
    default void onProgress(Progress progress) {
        onProgress(new TransferProgress(progress.currentBytes, progress.totalBytes));
    }
}
