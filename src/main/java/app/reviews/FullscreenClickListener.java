/*
 * Opens FullscreenImageActivity with the tapped image's URL, using the activity reached through
 * the holder's adapter.
 */
package app.reviews;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.FullscreenImageActivity;

public class FullscreenClickListener implements View.OnClickListener {

    public final ImageAdapter.ImageViewHolder holder;
    public final String imageUrl;

    public FullscreenClickListener(ImageAdapter.ImageViewHolder imageViewHolder, String imageUrl) {
        this.holder = imageViewHolder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // When the adapter's clickable flag is true the tap is ignored, and the fullscreen screen
        // opens only when it is false.
        if (holder.outer.clickable) {
            return;
        }

        final Intent intent = new Intent(holder.outer.activity, FullscreenImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        holder.outer.activity.startActivity(intent);
    }

}
