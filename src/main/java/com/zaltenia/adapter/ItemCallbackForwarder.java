package com.zaltenia.adapter;

import callbacks.VoteCallback;

/**
 * Passes a vote from the comment preview's list to the adapter's vote listener.
 */
public class ItemCallbackForwarder implements VoteCallback {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public ItemCallbackForwarder(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVote(int commentId, String vote) {
        if (holder.adapter.tagListener != null) {
            holder.adapter.tagListener.onVote(commentId, vote);
        }
    }
}
