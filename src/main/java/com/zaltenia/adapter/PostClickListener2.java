/*
 * Shows the bookmark sheet for a post when a view in an ad-type row is tapped.
 */
package com.zaltenia.adapter;

import android.view.View;

import app.model.BasePost;

public class PostClickListener2 implements View.OnClickListener {
    public final PostsAdapter.TapsellViewHolder holder;
    public final BasePost item;

    public PostClickListener2(PostsAdapter.TapsellViewHolder holder, BasePost item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(View view) {
        PostsAdapter.showBookmarkSheet(holder.adapter, item);
    }
}
