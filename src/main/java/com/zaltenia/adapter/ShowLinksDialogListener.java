package com.zaltenia.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.ContentNode;

import com.zaltenia.utils.Utility;

/**
 * Download button of an app row: lists the app's store links and opens the one chosen.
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
        if (attributes.links == null || attributes.links.size() == 0)
            return;
        String[] names = new String[attributes.links.size()];
        for (int a = 0; a < names.length; a++)
            names[a] = attributes.links.get(a).getLinkName();
        new AlertDialog.Builder(holder.adapter.activity)
                .setItems(names, (dialog, which) -> Utility.openUrl(holder.adapter.activity, attributes.links.get(which).getLinkUrl()))
                .show();
    }
}
