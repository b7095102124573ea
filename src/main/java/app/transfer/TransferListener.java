/*
 * Callback interface for a transfer's completion and for each reported TransferState.
 */
package app.transfer;

public interface TransferListener {
    void onCompleted();

    void onStateChanged(TransferState state);
}
