/*
 * Load-more hook for an author's post list: it bumps activity.page, starts loadPosts, then appends
 * a null placeholder row and stores its index in placeholderIndex.
 */
package app.listeners;

import com.zaltenia.activities.AuthorActivity;

import interfaces.LoadMoreListener;

public class AuthorPageAddedListener implements LoadMoreListener {
    public final AuthorActivity activity;

    public AuthorPageAddedListener(final AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;

        activity.loadPosts();

        activity.posts.add(null);
        activity.placeholderIndex = activity.posts.size() - 1;
        activity.postsAdapter.notifyItemInserted(activity.placeholderIndex);
    }
}
