/*
 * Opens the labels screen for a tapped label link in post text, passing the label's id and display
 * text.
 */
package com.zaltenia.adapter;

import android.content.Intent;

import com.zaltenia.activities.LabelsActivity;
import com.klinker.android.link_builder.Link;
import app.model.ListEntry;

public class LabelClickCallback implements Link.OnClickListener {
    public final PostContentAdapter.TextOrLinkViewHolder holder;
    public final ListEntry item;

    public LabelClickCallback(PostContentAdapter.TextOrLinkViewHolder holder, ListEntry item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(String text) {
        
        Intent intent = new Intent(holder.adapter.activity, LabelsActivity.class);
        // The label id comes from the entry's label object, and the shown text comes from the
        // entry's key. A null label throws NullPointerException here.
        intent.putExtra("labelId", item.label.getLabelId());
        intent.putExtra("labelText", item.key);
        holder.adapter.activity.startActivity(intent);
    }
}
