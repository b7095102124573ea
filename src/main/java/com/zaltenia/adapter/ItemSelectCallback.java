package com.zaltenia.adapter;

import dialogs.Dialogs;
import app.model.ListEntry;

public class ItemSelectCallback implements Dialogs.Callback {
    public final PostContentAdapter.TextOrLinkViewHolder holder;
    public final ListEntry item;

    public ItemSelectCallback(PostContentAdapter.TextOrLinkViewHolder holder, ListEntry item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onResult(String text) {
        // Forwards the entry to the adapter's listener. If no listener is registered, the
        // selection is dropped without notice.
        PostContentAdapter.ItemListener listener = holder.adapter.itemListener;

        if (listener != null) {
            listener.onItemSelected(item);
        }
    }
}
