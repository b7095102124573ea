package app.videodialog;

import android.view.View;

/**
 * Listener that toggles the sound when user clicks on the sound icon.
 */
public class PlayPauseClickListener implements View.OnClickListener {
	public final NativeVideoDialog dialog;

	public PlayPauseClickListener(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// With a null player the click does nothing; otherwise the muted flag decides the
		// direction.
		if (dialog.player != null) {
			if (dialog.player.muted) {
				dialog.player.unmute();
			} else {
				dialog.player.mute();
			}
		}
	}
}
