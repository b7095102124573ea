/*
 * Shows the bookmark sheet for a post when the post row's action view is tapped.
 */
package com.zaltenia.adapter;

import android.view.View;

import app.model.BasePost;

public class PostActionClickListener implements View.OnClickListener {
    public final PostsAdapter.PostViewHolder holder;
    public final BasePost item;

    public PostActionClickListener(PostsAdapter.PostViewHolder holder, BasePost item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(View view) {
        PostsAdapter.showBookmarkSheet(holder.adapter, item);

    }
}
