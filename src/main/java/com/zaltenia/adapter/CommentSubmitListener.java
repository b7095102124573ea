package com.zaltenia.adapter;

import android.view.View;

/**
 * Send button of the comment preview: hands the typed text to the adapter's comment sender and
 * clears the input. Empty text is not sent.
 */
public class CommentSubmitListener implements View.OnClickListener {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public CommentSubmitListener(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String text = holder.commentInput.getText().toString().trim();
        if (text.length() != 0 && holder.adapter.linkListener != null) {
            holder.adapter.linkListener.submitComment(text);
            holder.commentInput.setText("");
        }
    }
}
