package app.videodialog;

import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdProgressListener;
import progress.ProgressCallback;

/**
 * Progress callback holding the ad view and its ad progress listener.
 */
public class ProgressForwarder implements ProgressCallback {
	/**
	 * Only stores the ad view and the listener. This class declares no callback methods of its
	 * own.
	 */
	public final ir.tapsell.sdk.nativeads.c_2 adView;
	public final TapsellNativeVideoAdProgressListener listener;

	public ProgressForwarder(ir.tapsell.sdk.nativeads.c_2 adView, TapsellNativeVideoAdProgressListener listener) {
		this.adView = adView;
		this.listener = listener;
	}

}
