package app.videodialog;

import android.media.MediaPlayer;

/**
 * Listener for error checking. closes the dialog on error.
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
	public final NativeVideoDialog dialog;

	public ErrorListener(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Cleared before dismissing, so startPlayback will not start a failed player.
		dialog.isPrepared = false;
		dialog.dismiss();
		return false;
	}
}
