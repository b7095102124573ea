package app.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Waits until the view of {@link #fragment} has been created, then unregisters itself and
 * adds that view to the {@link #layout}.
 */
public class FragmentReadyCallback extends FragmentManager.FragmentLifecycleCallbacks {
	public final FragmentStateAdapter adapter;
	public final Fragment fragment;
	public final FrameLayout layout;

	public FragmentReadyCallback(
			FragmentStateAdapter adapter,
			Fragment fragment,
			FrameLayout layout
	) {
		this.adapter = adapter;
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onFragmentViewCreated(
			FragmentManager fm,
			Fragment f,
			View v,
			Bundle savedInstanceState
	) {
		// Every fragment of the manager reports here, and only the tracked one counts.
		// Unregistering first means its view is added once, and later view recreations are
		// ignored.
		if (f == fragment) {
			fm.unregisterFragmentLifecycleCallbacks(this);
			adapter.addViewToContainer(v, layout);
		}
	}
}
