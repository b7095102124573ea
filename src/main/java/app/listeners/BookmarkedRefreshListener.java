/*
 * Handles the swipe-to-refresh gesture on the bookmarks screen only by turning the activity's
 * refresh spinner off again; no data is reloaded here.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltenia.activities.BookmarkedActivity;

public class BookmarkedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final BookmarkedActivity activity;

    public BookmarkedRefreshListener(BookmarkedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
