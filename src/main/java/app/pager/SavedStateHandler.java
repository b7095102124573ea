package app.pager;

import android.os.Parcelable;

/**
* Saves state to a {@link Parcelable} and restores it from one.
*/
public interface SavedStateHandler {
	/**
	 * A Parcelable result can be placed in a Bundle for saved state.
	 */
	Parcelable saveState();

	void restoreState(Parcelable state);
}
