/*
 * Load-more handler for the search results list. It advances the page, asks the activity to load
 * it, and appends a loading row whose position is kept in loadingIndex.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.activities.ResultActivity;

import interfaces.LoadMoreListener;

public final class ResultLoadMoreListener implements LoadMoreListener {
    private final ResultActivity activity;

    public ResultLoadMoreListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.currentPage += 1;
        this.activity.loadResults();
        // a null item shows the loading row at the end of the list
        this.activity.posts.add(null);
        // Example: with 20 results, the null goes to index 20, and that index is what the adapter
        // is told about.
        this.activity.loadingIndex = this.activity.posts.size() - 1;
        RecyclerView.Adapter postsAdapter = this.activity.postsAdapter;
        postsAdapter.notifyItemInserted(this.activity.loadingIndex);
    }
}
