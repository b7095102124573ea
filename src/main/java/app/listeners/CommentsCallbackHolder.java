package app.listeners;

import callbacks.ReplyCallback;

import com.zaltenia.activities.CommentsActivity;

/**
 * Keeps a reference to the comments activity for ReplyCallback.
 */
public class CommentsCallbackHolder implements ReplyCallback {
    public final CommentsActivity activity;

    public CommentsCallbackHolder(CommentsActivity activity) {
        this.activity = activity;
    }
}
