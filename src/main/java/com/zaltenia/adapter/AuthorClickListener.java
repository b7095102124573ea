/*
 * Opens the author screen when a profile row is tapped, passing the author id of the post that the
 * holder's adapter shows.
 */
package com.zaltenia.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.AuthorActivity;

public class AuthorClickListener implements View.OnClickListener {
    public final PostContentAdapter.ProfileViewHolder holder;

    public AuthorClickListener(PostContentAdapter.ProfileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, AuthorActivity.class);
        // The id is read from the adapter at tap time rather than at construction, so it follows
        // whatever post the adapter holds when the tap happens.
        intent.putExtra("authorId_ddhhaiq", holder.adapter.post.authorId);
        holder.adapter.activity.startActivity(intent);

    }
}
