package com.zaltenia.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.ContentNode;
import app.reviews.ShareAppAdapter;

/**
 * Download button of an app row: lists the app's stores (ShareAppAdapter); a tap on one opens or
 * shares its link.
 */
public class ShowLinksDialogListener implements View.OnClickListener {

    public final PostContentAdapter.DigiAppViewHolder holder;
    public final ContentNode.Attributes attributes;

    public ShowLinksDialogListener(PostContentAdapter.DigiAppViewHolder holder, ContentNode.Attributes attributes) {
        this.holder = holder;
        this.attributes = attributes;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(holder.adapter.activity)
                .setAdapter(new ShareAppAdapter(holder.adapter.activity, attributes.links), null)
                .show();
    }
}
