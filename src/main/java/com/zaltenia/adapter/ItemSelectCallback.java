/*
 * Forwards a tap on a linked list entry to the adapter's entry listener.
 */
package com.zaltenia.adapter;

import com.klinker.android.link_builder.Link;
import app.model.ListEntry;

public class ItemSelectCallback implements Link.OnClickListener {
    public final PostContentAdapter.TextOrLinkViewHolder holder;
    public final ListEntry item;

    public ItemSelectCallback(PostContentAdapter.TextOrLinkViewHolder holder, ListEntry item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(String text) {
        PostContentAdapter.ListEntryListener listener = holder.adapter.itemListener;

        // The listener is optional, and a tap does nothing while none is set. It is read at tap
        // time, so setting it later still takes effect.
        if (listener != null) {
            listener.onEntry(item);
        }
    }
}
