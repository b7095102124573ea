/*
 * Opens an ad's link in an outside app when the ad row is tapped.
 */
package com.zaltenia.adapter;

import android.app.Activity;
import android.view.View;

import com.zaltenia.utils.Utility;
import app.model.BasePost;

public class OpenUrlClickListener implements View.OnClickListener {
    public final PostsAdapter.AdViewHolder holder;
    public final BasePost item;

    public OpenUrlClickListener(PostsAdapter.AdViewHolder holder, BasePost item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        
        String url = item.link;

        // An item with no link makes the tap do nothing. The cast below requires the adapter's
        // context to be an Activity.
        if (url != null) {
            Utility.openUrlExternal((Activity) holder.adapter.context, url);
        }

    }
}
