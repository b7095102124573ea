package com.zaltenia.adapter;

import android.content.Intent;
import android.view.View;

import app.model.Label;

import com.zaltenia.activities.LabelsActivity;

/**
 * Opens the posts of the tapped label chip in the post's labels row.
 */
public class LabelClickListener implements View.OnClickListener {

    public final PostContentAdapter.CategoriesViewHolder holder;
    public final int index;

    public LabelClickListener(PostContentAdapter.CategoriesViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Label label = holder.adapter.post.getLabels().get(index);
        Intent intent = new Intent(holder.adapter.activity, LabelsActivity.class);
        intent.putExtra("labelId", label.getId());
        intent.putExtra("labelText", label.getTitle());
        holder.adapter.activity.startActivity(intent);
    }
}
