package com.zaltenia.adapter;

import callbacks.CommentDeleteCallback;

/**
 * Passes a confirmed delete from the comment preview's list to the adapter's delete listener.
 */
public class IntCallbackForwarder implements CommentDeleteCallback {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public IntCallbackForwarder(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDelete(int commentId) {
        if (holder.adapter.imageListener != null) {
            holder.adapter.imageListener.onDelete(commentId);
        }
    }
}
