package app.pager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Waits until the {@link FrameLayout} has a parent, then stops listening and passes the
 * {@link PlaceholderViewHolder} back to the adapter.
 */
public class PlaceholderAttachListener implements View.OnLayoutChangeListener {
	public final FragmentStateAdapter adapter;
	public final FrameLayout layout;
	public final PlaceholderViewHolder holder;

	public PlaceholderAttachListener(
			FragmentStateAdapter adapter,
			FrameLayout layout,
			PlaceholderViewHolder holder
	) {
		this.adapter = adapter;
		this.layout = layout;
		this.holder = holder;
	}

	@Override
	public void onLayoutChange(
			View view, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom
	) {
		// Layout callbacks can fire before the container is attached. Only once it has a parent is
		// the listener removed and the holder passed to t, so that happens at most once.
		if (layout.getParent() != null) {
			layout.removeOnLayoutChangeListener(this);
			adapter.t(holder);
		}
	}
}
