package app.listeners;

import callbacks.ReplyCallback;

import com.zaltenia.activities.CommentsActivity;

/**
 * Reply button of a comment row: the next comment sent from the input answers that comment.
 */
public class CommentsCallbackHolder implements ReplyCallback {
    public final CommentsActivity activity;

    public CommentsCallbackHolder(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(int commentId, String authorName) {
        activity.replyTo = commentId;
        activity.commentInput.setHint("\u067e\u0627\u0633\u062e \u0628\u0647 " + authorName);
        activity.commentInput.requestFocus();
    }
}
