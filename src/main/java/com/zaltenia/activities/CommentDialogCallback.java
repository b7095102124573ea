/*
 * Runs after a successful login from the comments screen. It first refreshes the activity's user
 * header, then opens the send-comment dialog for the post whose id comes from the activity's
 * launch extras.
 */
package com.zaltenia.activities;

import com.zaltenia.dialogs.LoginListener;

class CommentDialogCallback implements LoginListener {
    final CommentsFabClickListener listener;

    CommentDialogCallback(CommentsFabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.activity.updateUserHeader();
        CommentsActivity.showSendCommentDialog(
                listener.activity,
                listener.activity.getIntent().getExtras().getString("xck6K55f9v"),
                null,
                null,
                null
        );
    }
}
