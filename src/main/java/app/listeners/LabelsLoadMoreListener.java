/*
 * Click handler for the labels screen whose behaviour is fixed by the mode given at construction.
 * In the retry mode it edits the activity's posts list and adapter directly before reloading.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.activities.LabelsActivity;

public final class LabelsLoadMoreListener implements View.OnClickListener {
    private final int mode;
    private final LabelsActivity activity;

    public LabelsLoadMoreListener(final LabelsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0: retry after a failed load, 1: load again, otherwise: close the screen
        switch (mode) {
            case 0: {
                // swap the retry row for a loading row, then load again
                this.activity.posts.remove(this.activity.pendingIndex);
                RecyclerView.Adapter postsAdapter = this.activity.postsAdapter;
                postsAdapter.notifyItemRemoved(this.activity.pendingIndex);
                this.activity.postsAdapter.setShowProgress(false);
                this.activity.posts.add(null);
                // Example: with 11 items and the retry row at index 10, the removal leaves 10
                // items, the null makes 11 again, and pendingIndex becomes 10.
                int index = this.activity.pendingIndex = this.activity.posts.size() - 1;
                RecyclerView.Adapter adapter = this.activity.postsAdapter;
                adapter.notifyItemInserted(index);
                this.activity.loadPosts();
                break;
            }

            case 1: {
                this.activity.loadPosts();
                break;
            }

            default: {
                this.activity.finish();
                break;
            }
        }
    }
}
