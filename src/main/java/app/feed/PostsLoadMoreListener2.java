/*
 * Advances PostsFragment2 to its next page and starts the request. It then appends a null footer
 * entry and records its index as loadingIndex, so the callback can remove it. The footer is added
 * right after enqueueing, before the reply is delivered on the main thread.
 */
package app.feed;

import interfaces.LoadMoreListener;

public final class PostsLoadMoreListener2 implements LoadMoreListener {

    public final PostsFragment2 fragment;

    public PostsLoadMoreListener2(PostsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {

        PostsFragment2 f = this.fragment;
        f.page++;

        f.loadPosts();
        this.fragment.posts.add(null);
        PostsFragment2 f2 = this.fragment;
        f2.loadingIndex = f2.posts.size() - 1;
        PostsFragment2 f3 = this.fragment;
        f3.postsAdapter.notifyItemInserted(f3.loadingIndex);
    }
}
