package com.zaltenia.adapter;

import callbacks.CommentReportCallback;

/**
 * Passes a confirmed report from the comment preview's list to the adapter's report listener.
 */
public class IndexCallbackForwarder implements CommentReportCallback {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public IndexCallbackForwarder(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReport(int commentId) {
        if (holder.adapter.videoListener != null) {
            holder.adapter.videoListener.onReport(commentId);
        }
    }
}
