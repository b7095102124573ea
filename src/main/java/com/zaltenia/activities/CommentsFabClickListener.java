/*
 * Opens a login dialog when the comments button is tapped. Its callback, CommentDialogCallback,
 * shows the send-comment dialog after a successful login.
 */
package com.zaltenia.activities;

import android.view.View;

import com.zaltenia.dialogs.LoginDialog;

class CommentsFabClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    CommentsFabClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new LoginDialog(activity, new CommentDialogCallback(this));
    }
}
