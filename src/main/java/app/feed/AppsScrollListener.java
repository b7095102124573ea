/*
 * Watches the apps list as it scrolls. Whenever the list's vertical scroll offset is exactly zero,
 * it drops the app bar's elevation to zero and expands the bar. The fragment's list and app bar
 * must already be set, or an exception naming the missing property is thrown.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AppsScrollListener extends RecyclerView.OnScrollListener {
    public final AppsFragment fragment;

    public AppsScrollListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView appsRecycler = this.fragment.appsRecycler;
        if (appsRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rcyclrApps");
            throw null;
        }

        // Flattens and expands the app bar once the list is back at the top
        if (appsRecycler.computeVerticalScrollOffset() == 0) {
            // Any nonzero offset, even one pixel, leaves the app bar as it is; nothing here ever
            // raises the elevation again.
            AppBarLayout appBar = this.fragment.appBar;
            if (appBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appbar");
                throw null;
            }

            appBar.setElevation(0.0F);
            AppBarLayout appBar1 = this.fragment.appBar;
            if (appBar1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appbar");
                throw null;
            }

            appBar1.setExpanded(true);
        }
    }
}
