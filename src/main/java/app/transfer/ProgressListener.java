package app.transfer;

public interface ProgressListener {
    void onProgress(TransferProgress progress);
}
