package app.videodialog;

import android.media.MediaPlayer;

/**
 * Listener for onCompletion. closes the dialog on completion.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	public final NativeVideoDialog dialog;

	public CompletionListener(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cleared before dismissing, so a later startPlayback, such as from onResume, does not
		// restart playback.
		dialog.isPrepared = false;
		dialog.dismiss();
	}
}
