package com.zaltenia.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.CommentsActivity;

/**
 * "Show comments" in the comment preview: opens the post's full comment list.
 */
public class CommentsClickListener implements View.OnClickListener {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public CommentsClickListener(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, CommentsActivity.class);
        intent.putExtra("id", holder.adapter.post.id);
        holder.adapter.activity.startActivity(intent);
    }
}
