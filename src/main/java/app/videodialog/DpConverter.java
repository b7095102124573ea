package app.videodialog;

import util.DimensionUtil;

/**
 * Final class: DpConverter
 * converts dp to pixel.
 */
public final class DpConverter {

	/**
	 * Method to convert dp to pixel.
	 *
	 * @param dialog Dialog instance to get the resources from.
	 * @param dp     Number which need to be converted.
	 * @return Converted number of pixel.
	 */
	public static float dpToPx(NativeVideoDialog dialog, float dp) {
		// Uses the dialog's context resources, so the result follows that context's display
		// density.
		return DimensionUtil.dpToPx(dialog.getContext().getResources(), dp);
	}
}
