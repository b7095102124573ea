/*
 * Wraps NativeVideoDialog in a retained DialogFragment. The caller must set the suggestion field
 * before the dialog is created; the player is paused on pause and playback is retried on resume.
 */
package app.videodialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.Logger2;

/**
 * Fragment class for native video ad. wrapper for ad dialog class.
 */
public class NativeVideoDialogFragment extends DialogFragment {
	public NativeVideoAdSuggestion nativeVideoAdSuggestion;
	public NativeVideoDialog dialog;
	/**
	 * ctor - set dialog retain instance.
	 */
	public NativeVideoDialogFragment() {
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Execution continues after dismiss(), so a dialog is still built with a null suggestion,
		// and its onCreate then dismisses it.
		if (nativeVideoAdSuggestion == null) {
			dismiss();
		}
		dialog = new NativeVideoDialog(getActivity(), nativeVideoAdSuggestion);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		if (dialog != null && getRetainInstance()) {
			// Clearing the dismiss message keeps the retained dialog from being dismissed along
			// with the view.
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dialog.player != null)
			try {
				dialog.player.pause();
			} catch (Exception e) {
				Logger2.logError(e.getMessage());
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		dialog.startPlayback();
	}

}
