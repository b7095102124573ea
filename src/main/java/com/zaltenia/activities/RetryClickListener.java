/*
 * Handles taps on the comments screen's retry button by calling
 * CommentsActivity.loadComments(false) each time.
 */
package com.zaltenia.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    RetryClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadComments(false);
    }
}
