/*
 * Performs the load-more step for PostsFragment3 through its accessors. It increments the page,
 * starts loadPosts, then appends a null footer and stores its index as the loading position. For
 * example, 15 entries become 16, with position 15.
 */
package app.feed;

import interfaces.LoadMoreListener;

public final class SearchLoadMoreListener implements LoadMoreListener {

    public final PostsFragment3 fragment;

    public SearchLoadMoreListener(PostsFragment3 postsFragment) {
        this.fragment = postsFragment;
    }

    @Override
    public void onLoadMore() {

        PostsFragment3 f = this.fragment;
        f.setPage(f.getPage() + 1);

        f.loadPosts();
        this.fragment.getPosts().add(null);
        PostsFragment3 f2 = this.fragment;
        f2.setLoadingPosition(f2.getPosts().size() - 1);
        PostsFragment3 f3 = this.fragment;
        f3.postsAdapter.notifyItemInserted(f3.getLoadingPosition());
    }
}
