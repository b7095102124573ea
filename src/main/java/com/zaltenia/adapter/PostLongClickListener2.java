/*
 * Shows the bookmark sheet for a post on a long press in an ad-type row.
 */
package com.zaltenia.adapter;

import android.view.View;

import app.model.BasePost;

public class PostLongClickListener2 implements View.OnLongClickListener {
    public final PostsAdapter.TapsellViewHolder holder;
    public final BasePost item;

    public PostLongClickListener2(PostsAdapter.TapsellViewHolder holder, BasePost item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
       
        PostsAdapter.showBookmarkSheet(holder.adapter, item);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
