package app.pager;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
* A {@link RecyclerView.ViewHolder} whose {@link #itemView} is a {@link FrameLayout} container.
*/
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
	/**
	 * The single view type declared here; its value is zero.
	 */
	public static final int DEFAULT_TYPE = 0;

	public PlaceholderViewHolder(FrameLayout container) {
		super(container);
	}
}
