package app.videodialog;

import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import tracking.VastTracker;

/**
 * Helper runnable to update ring progress every 400 ms.
 */
public class ProgressUpdater implements Runnable {
	public final NativeVideoDialog dialog;

	public ProgressUpdater(NativeVideoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The zero-duration check keeps both divisions below from dividing by zero.
		if (dialog.player.isPlaying()
				&& dialog.player.getDuration() != 0 &&
				dialog.player.getCurrentPosition() < dialog.player.getDuration()) {
			// Widened to long so position times max cannot overflow int. For example, 30000 ms of
			// 60000 with max 100 gives 50.
			int value = (int) ((long) dialog.player.getCurrentPosition() * dialog.progressRing.getMax() / dialog.player.getDuration());
			dialog.progressRing.setProgress(value);
			final int videoProgressProc = 100 * dialog.player.getCurrentPosition() / dialog.player.getDuration();
			NativeVideoAdSuggestion suggestion = dialog.nativeVideoAdSuggestion;
			// The played position goes on to the ad's VAST tracking: the start and each quartile once,
			// and the progress offsets the position or percentage has passed.
			VastTrackingData tracking = suggestion.getVastTrackingData();
			if (tracking != null) {
				VastTracker.instance.trackStart(tracking);
				if (videoProgressProc >= 25) VastTracker.instance.trackFirstQuartile(tracking);
				if (videoProgressProc >= 50) VastTracker.instance.trackMidpoint(tracking);
				if (videoProgressProc >= 75) VastTracker.instance.trackThirdQuartile(tracking);
				VastTracker.instance.trackProgress(tracking, dialog.player.getCurrentPosition(), videoProgressProc);
			}
		}
		// Reposts itself every 400 ms whether or not it updated, until the handler's callbacks are
		// removed.
		dialog.handler.postDelayed(this, 400);
	}
}
