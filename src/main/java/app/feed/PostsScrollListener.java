/*
 * On each scroll of the posts list, checks whether the vertical scroll offset is exactly zero. If
 * so, it sets the app bar's elevation to 0 and expands the bar. The fragment's postsList and
 * appbar must be set before any scroll, or an exception naming the unset property is thrown.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PostsScrollListener extends RecyclerView.OnScrollListener {
    public final PostsFragment fragment;

    public PostsScrollListener(PostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView postsList = this.fragment.postsList;
        if (postsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rcyclrPosts");
            throw null;
        }

        // Flattens and expands the app bar once the list is back at the top
        if (postsList.computeVerticalScrollOffset() == 0) {
            // Elevation is only ever lowered here; scrolling away from the top leaves the app bar
            // untouched.
            AppBarLayout appbar = this.fragment.appbar;
            if (appbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appbar");
                throw null;
            }

            appbar.setElevation(0.0F);

            AppBarLayout appbar1 = this.fragment.appbar;
            if (appbar1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appbar");
                throw null;
            }

            appbar1.setExpanded(true);
        }

    }
}
