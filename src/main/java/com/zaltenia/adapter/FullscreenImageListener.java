package com.zaltenia.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.FullscreenImageActivity;

/**
 * Opens a content image full screen.
 */
public class FullscreenImageListener implements View.OnClickListener {

    public final PostContentAdapter.ImageOrCaptionViewHolder holder;
    public final String imageUrl;

    public FullscreenImageListener(PostContentAdapter.ImageOrCaptionViewHolder holder, String imageUrl) {
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, FullscreenImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        holder.adapter.activity.startActivity(intent);
    }
}
