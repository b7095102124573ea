package app.videodialog;

import android.media.MediaPlayer;

import ir.tapsell.sdk.advertiser.views.DilatingDotsProgressBar;

/**
 * Listener for onInfo. shows the progressBar for buffering, and hides it when
 * video starts (or resume).
 */
public class ProgressInfoListener implements MediaPlayer.OnInfoListener {
	public final DilatingDotsProgressBar progressBar;

	/**
	 * The dialog argument is not stored; only the progress bar is used.
	 */
	public ProgressInfoListener(NativeVideoDialog dialog, DilatingDotsProgressBar progress) {
		this.progressBar = progress;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
			progressBar.hideNow();
		}
		if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
			progressBar.showNow();
		}
		if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
			progressBar.hideNow();
		}
		// Returning false leaves the event unconsumed. Both rendering start and buffering end hide
		// the bar.
		return false;
	}
}
