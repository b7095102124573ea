/*
 * On click, passes the ad suggestion from the held c_2 instance's model to its video player for
 * fullscreen playback in that instance's context.
 */
package app.videodialog;

import android.content.Context;
import android.view.View;

import ir.tapsell.sdk.models.tapsellModel.TapsellNativeVideoAdModel;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

/**
 * Opens the ad video in fullscreen on click.
 */
public class FullscreenClickListener implements View.OnClickListener {
	public final ir.tapsell.sdk.nativeads.c_2 adView;

	public FullscreenClickListener(ir.tapsell.sdk.nativeads.c_2 adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		TapsellNativeVideoPlayer videoPlayer = adView.f;
		// Each of f, g and h is checked for null in turn, and if any is missing the click does
		// nothing.
		if (videoPlayer != null) {
			TapsellNativeVideoAdModel adModel = adView.g;
			if (adModel != null) {
				Context context = adView.h;
				if (context != null) {
					videoPlayer.fullscreenVideo(context, adModel.getAdSuggestion());
				}
			}
		}
	}
}
