/*
 * Handles taps on a comment dialog's send button. It stops when offline, builds the author name
 * and email from the stored user, and requires non-empty comment text. It then dismisses the
 * dialog, shows a "sent" toast and hands every value to CommentsActivity.postComment. The toast
 * appears as soon as the request is handed off, before any server reply arrives.
 */
package com.zaltenia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zaltenia.R;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.dialogs.UserPreferences;
import com.zaltenia.objects.User;
import com.zaltenia.widgets.PersianEditText;

final class CommentSendClickListener implements View.OnClickListener {
    final Activity activity;
    final PersianEditText commentText;
    final Dialog dialog;
    final String postId;
    final String parentId;
    final String postTitle;

    CommentSendClickListener(Activity activity, PersianEditText commentText, Dialog dialog, String postId, String parentId, String postTitle) {
        this.activity = activity;
        this.commentText = commentText;
        this.dialog = dialog;
        this.postId = postId;
        this.parentId = parentId;
        this.postTitle = postTitle;
    }

    @Override
    public void onClick(View view) {
        // The connection check comes first, so when offline the dialog stays open and the typed
        // text is kept.
        if (!UiUtils.isConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            return;
        }

        // Get data
        User user = UserPreferences.loadUser(activity);
        String name;
        String email;

        if (user != null) {
            // The full name is first and last name joined by one space.
            name = user.firstName + " " + user.lastName;
            email = user.email;
        } else {
            // With no saved user the comment still goes out, with empty name and email, instead of
            // being blocked.
            name = "";
            email = "";
        }

        String comment;

        // Get comment data
        boolean missedValue = false;
        comment = commentText.getText().toString();

        // Only the exact empty string is rejected; text made only of spaces passes this check.
        if (comment.equals("")) {
            missedValue = true;
            commentText.setError("\u0645\u062a\u0646 \u0646\u0638\u0631 \u0627\u0644\u0632\u0627\u0645\u06cc \u0627\u0633\u062a!");
        }

        // When a value is missing, nothing is sent and the dialog stays open with the error shown
        // on the field.
        if (!missedValue) {
            // Hide dialog
            dialog.dismiss();

            // Show toast
            Toast.makeText(activity, activity.getResources().getString(R.string.send_comment_sent), Toast.LENGTH_SHORT).show();

            // Send data to server
            CommentsActivity.postComment(
                    activity,
                    postId,
                    name,
                    email,
                    comment,
                    parentId,
                    postTitle
            );
        }
    }
}
