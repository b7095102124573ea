package app.listeners;

import com.zaltenia.activities.LabelsActivity;

import interfaces.LoadMoreListener;

/**
 * Load-more of the label's post list: asks for the next page and appends the null placeholder
 * row that the response removes again.
 */
public final class LoadMoreCallback implements LoadMoreListener {
    private final LabelsActivity activity;

    public LoadMoreCallback(LabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.page += 1;
        this.activity.loadPosts();
        this.activity.posts.add(null);
        this.activity.pendingIndex = this.activity.posts.size() - 1;
        this.activity.postsAdapter.notifyItemInserted(this.activity.pendingIndex);
    }
}
