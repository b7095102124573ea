/*
 * Opens the source link at a fixed position in a list when its text is tapped. If the URL does not
 * pass a basic check, it shows an "invalid link" toast instead.
 */
package com.zaltenia.adapter;

import android.widget.Toast;

import com.zaltenia.utils.Utility;
import com.klinker.android.link_builder.Link;
import app.model.Source;

import java.util.List;

public class LinkClickCallback implements Link.OnClickListener {
    public final PostContentAdapter.SourceViewHolder holder;
    public final List links;
    public final int index;

    public LinkClickCallback(PostContentAdapter.SourceViewHolder holder, List linkList, int linkIndex) {
        this.holder = holder;
        links = linkList;
        index = linkIndex;
    }

    @Override
    public void onClick(String text) {
        if (((Source) links.get(index)).getUrl() != null && ((Source) links.get(index)).getUrl().length() != 0
                && ((Source) links.get(index)).getUrl().contains("http")) {
            Utility.openUrl(holder.adapter.activity, ((Source) links.get(index)).getUrl());
        } else {
            Toast.makeText(holder.adapter.activity, "لینک نامعتبر است\n" + text, Toast.LENGTH_SHORT).show();
        }
    }
}
