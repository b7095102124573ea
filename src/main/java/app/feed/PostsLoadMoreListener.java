/*
 * Loads the next page of posts when the list asks for more. It bumps the fragment's page number,
 * starts loadPosts, then appends a null placeholder and notifies the adapter at that placeholder's
 * position.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import interfaces.LoadMoreListener;

import kotlin.jvm.internal.Intrinsics;

public final class PostsLoadMoreListener implements LoadMoreListener {
    public final PostsFragment fragment;

    public PostsLoadMoreListener(PostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        PostsFragment postsFragment = this.fragment;
        ++postsFragment.page;
        postsFragment.loadPosts();
        this.fragment.posts.add(null);
        postsFragment = this.fragment;
        // loadingIndex tracks that placeholder; with 15 entries after the append, it is 14.
        postsFragment.loadingIndex = postsFragment.posts.size() - 1;
        postsFragment = this.fragment;
        RecyclerView.Adapter adapter = postsFragment.postsAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
            throw null;
        }

        adapter.notifyItemInserted(postsFragment.loadingIndex);
    }
}
