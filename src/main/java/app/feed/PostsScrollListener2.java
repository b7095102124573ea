/*
 * Watches the PostsFragment3 list and, whenever it is back at vertical offset zero, drops the app
 * bar's elevation and expands it.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class PostsScrollListener2 extends RecyclerView.OnScrollListener {
    public final PostsFragment3 fragment;

    public PostsScrollListener2(PostsFragment3 postsFragment) {
        this.fragment = postsFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Reads the fragment's own recycler rather than the parameter and ignores the scroll
        // deltas. Only the absolute vertical offset counts.
        RecyclerView recyclerView2 = fragment.postsRecycler;
        // Back at the top of the list: flatten and expand the app bar
        if (recyclerView2.computeVerticalScrollOffset() == 0) {
            AppBarLayout appBarLayout = fragment.appBar;
            appBarLayout.setElevation(0.0f);
            AppBarLayout appBarLayout2 = fragment.appBar;
            appBarLayout2.setExpanded(true);
        }
    }
}
