package app.videodialog;

import android.view.View;

/**
 * Toggles the mute state of the ad view on click.
 */
public class MuteToggleListener implements View.OnClickListener {
	public final ir.tapsell.sdk.nativeads.c_2 adView;

	public MuteToggleListener(ir.tapsell.sdk.nativeads.c_2 adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		// Passes the inverse of the player's current mute state to adView.b.
		if (adView.f.isMuted()) {
			adView.b(false);
		} else {
			adView.b(true);
		}
	}
}
