/*
 * Picasso target that receives the post cover bitmap and picks the icon tint from it. The tint is
 * stored in the fragment's tintColor, so AppBarOffsetListener reuses it while the bar is expanded.
 */
package app.feed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zaltenia.utils.Utility;

public class PaletteBitmapTarget implements com.squareup.picasso.Target {
    public final PostDetailFragment fragment;

    public PaletteBitmapTarget(PostDetailFragment postDetailFragment) {
        fragment = postDetailFragment;
    }

    /**
     * Only height/3 is passed as the measured height, so a 900-pixel-tall bitmap is measured with
     * 300. A brightness of exactly 150 still gives white icons.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        // Dark icons over a bright top third of the cover, light icons otherwise
        if (Utility.getDominantBrightness(bitmap, bitmap.getWidth(), bitmap.getHeight() / 3) > 150) {
            fragment.tintColor = Color.BLACK;
        } else {
            fragment.tintColor = Color.WHITE;
        }
        fragment.backIcon.setColorFilter(fragment.tintColor);
        fragment.syncIcon.setColorFilter(fragment.tintColor);
        fragment.shareIcon.setColorFilter(fragment.tintColor);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
