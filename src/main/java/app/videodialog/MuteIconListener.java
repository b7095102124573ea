/*
 * Keeps the dialog's mute icon in step with the player, switching it between the sound-off and
 * sound-on drawables when the player calls back.
 */
package app.videodialog;

import ir.tapsell.sdk.R$drawable;
import videoplayer.VideoPlayerView;

/**
 * Listener for updating icon on user's input or volume update.
 */
public class MuteIconListener implements VideoPlayerView.MuteListener {
	public final NativeVideoDialog dialog;

	public MuteIconListener(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Relies on dialog.muteIcon being set, which onCreate does before it registers this listener.
	 */
	@Override
	public void showSoundOff() {
		dialog.muteIcon.setImageResource(R$drawable.ic_sound_off);
	}

	@Override
	public void showSoundOn() {
		dialog.muteIcon.setImageResource(R$drawable.ic_sound_on);
	}
}
