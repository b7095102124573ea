package app.pager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
* A {@link Runnable} that clears the adapter's {@code i} flag and then calls its {@code q()}.
*/
public class StaleUpdateRunnable implements Runnable {

	public final FragmentStateAdapter adapter;

	public StaleUpdateRunnable(FragmentStateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Clearing the flag first means it is already false while q() runs.
		adapter.i = false;
		adapter.q();
	}
}
