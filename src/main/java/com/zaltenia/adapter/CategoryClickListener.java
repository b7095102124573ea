package com.zaltenia.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.CategoriesActivity;

/**
 * Opens the category of the tapped chip in the post's categories row.
 */
public class CategoryClickListener implements View.OnClickListener {

    public final PostContentAdapter.CategoriesViewHolder holder;
    public final int index;

    public CategoryClickListener(PostContentAdapter.CategoriesViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, CategoriesActivity.class);
        intent.putExtra("category", holder.adapter.post.getCategories().get(index));
        holder.adapter.activity.startActivity(intent);
    }
}
