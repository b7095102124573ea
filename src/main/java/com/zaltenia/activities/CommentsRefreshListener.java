/*
 * Implements cb so that its a() callback reloads the comments through
 * CommentsActivity.loadComments(true).
 */
package com.zaltenia.activities;

import android.support.v4.widget.cb;

class CommentsRefreshListener implements cb {
    final CommentsActivity activity;

    CommentsRefreshListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadComments(true);
    }
}
