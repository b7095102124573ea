/*
 * Swipe-to-refresh on the comments screen: each refresh gesture calls loadComments on the held
 * activity, which does the actual reload.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltenia.activities.CommentsActivity;

public class CommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CommentsActivity activity;

    public CommentsRefreshListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadComments();
    }
}
