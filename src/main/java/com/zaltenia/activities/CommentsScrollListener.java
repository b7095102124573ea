/*
 * Watches the comments list for reaching its bottom. It shows or hides the progress bar and may
 * start a follow-up call, guarded by the activity's isLoading, isLoadingMore and currentPage
 * fields.
 */
package com.zaltenia.activities;

import android.view.View;
import android.widget.AbsListView;

import com.zaltenia.dialogs.UiUtils;

class CommentsScrollListener implements AbsListView.OnScrollListener {
    final CommentsActivity activity;

    CommentsScrollListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bottom is reached when first visible plus visible count equals the total; for
        // example 10 + 10 == 20 items. An empty list never counts as reaching the bottom.
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (UiUtils.isConnected(activity.getApplicationContext()) && !activity.isLoadingMore)
                activity.progressBar.setVisibility(View.VISIBLE);
            // A currentPage of 0 means no page has arrived yet, so nothing is started. isLoading
            // is set before the call so that repeated scroll events do not start it again.
            if (!activity.isLoading && !activity.isLoadingMore && activity.currentPage != 0) {
                activity.isLoading = true;
                activity.setupDrawer();
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
