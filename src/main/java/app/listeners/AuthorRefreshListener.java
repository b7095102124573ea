/*
 * Swipe-to-refresh on the author screen: page is reset to 1 before loadPosts, so the reload sees
 * page 1 rather than the last page loaded.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltenia.activities.AuthorActivity;

public class AuthorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AuthorActivity activity;

    public AuthorRefreshListener(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadPosts();
    }
}
