/*
 * Marks the dialog's video as prepared once the media player is ready, then asks the dialog to
 * start playback.
 */
package app.videodialog;

import android.media.MediaPlayer;

/**
 * Listener for the prepare stage of mediaPlayer.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
	public final NativeVideoDialog dialog;

	public PreparedListener(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		dialog.isPrepared = true;
		dialog.startPlayback();
	}
}
