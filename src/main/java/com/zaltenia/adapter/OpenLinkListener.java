package com.zaltenia.adapter;

import android.view.View;

import app.model.ContentNode;

import com.zaltenia.utils.Utility;

/**
 * Button row: opens the node's link.
 */
public class OpenLinkListener implements View.OnClickListener {

    public final PostContentAdapter.ButtonViewHolder holder;
    public final ContentNode node;

    public OpenLinkListener(PostContentAdapter.ButtonViewHolder holder, ContentNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        Utility.openUrl(holder.adapter.activity, node.getAttributes().href);
    }
}
