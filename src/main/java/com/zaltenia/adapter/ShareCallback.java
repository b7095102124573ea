/*
 * Opens a text entry's value as a URL when its link is tapped in post text.
 */
package com.zaltenia.adapter;

import com.zaltenia.utils.Utility;
import com.klinker.android.link_builder.Link;
import app.model.ListEntry;

public class ShareCallback implements Link.OnClickListener {
    public final PostContentAdapter.TextOrLinkViewHolder holder;
    public final ListEntry item;

    public ShareCallback(PostContentAdapter.TextOrLinkViewHolder holder, ListEntry item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(String text) {
        
        // The value is passed on without the checks LinkClickCallback applies.
        Utility.openUrl(holder.adapter.activity, item.value);
    }
}
