/*
 * Opens the detail screen for one post when its row is tapped, using the row's thumbnail as a
 * shared element so the image animates into the new screen.
 */
package com.zaltenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;
import app.model.BasePost;

public class DetailClickListener implements View.OnClickListener {
    public final PostsAdapter.TapsellViewHolder holder;
    public final BasePost item;

    public DetailClickListener(PostsAdapter.TapsellViewHolder holder, BasePost item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        
        Intent intent = new Intent(holder.adapter.context, DetailActivity2.class);
        // Only the post id is passed, so the detail screen has to load the post itself.
        intent.putExtra("id", item.id);
        Context context = holder.adapter.context;
        String string = context.getString(R.string.transition_photos);

        // The cast requires the adapter's context to be an Activity, or it throws
        // ClassCastException. The thumbnail is paired with the transition name from resources.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) holder.adapter.context, holder.thumbnail, string);

        holder.adapter.context.startActivity(intent, options.toBundle());

    }
}
