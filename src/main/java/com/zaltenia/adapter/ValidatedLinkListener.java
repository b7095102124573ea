package com.zaltenia.adapter;

import android.view.View;
import android.widget.Toast;

import app.model.ContentNode;

import com.zaltenia.utils.Utility;

/**
 * Button row: opens the node's link when it is a web address, as the sources row does.
 */
public class ValidatedLinkListener implements View.OnClickListener {

    public final PostContentAdapter.ButtonViewHolder holder;
    public final ContentNode node;

    public ValidatedLinkListener(PostContentAdapter.ButtonViewHolder holder, ContentNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        String url = node.getAttributes().href;
        if (url != null && url.contains("http")) {
            Utility.openUrl(holder.adapter.activity, url);
        } else {
            Toast.makeText(holder.adapter.activity, "لینک نامعتبر است", Toast.LENGTH_SHORT).show();
        }
    }
}
