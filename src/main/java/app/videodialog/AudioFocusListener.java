/*
 * Calls d() on the held c_2 instance when audio focus is lost, whether permanently or only for a
 * while.
 */
package app.videodialog;

import android.media.AudioManager;

/**
 * Notifies the ad view when audio focus is lost.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	public final ir.tapsell.sdk.nativeads.c_2 adView;

	public AudioFocusListener(ir.tapsell.sdk.nativeads.c_2 adView) {
		this.adView = adView;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus gains and the can-duck loss fall through with no action.
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				adView.d();
				break;
		}
	}
}
