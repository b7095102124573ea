/*
 * Renders an Iconics drawable to a bitmap after applying a color resource and a size in dp to that
 * same drawable.
 */
package app.reviews;

import android.graphics.Bitmap;

import com.mikepenz.iconics.IconicsDrawable;

public final class IconUtils {

    public static Bitmap createIconBitmap(IconicsDrawable iconDrawable, int colorRes, int sizeDp) {

        iconDrawable.colorRes(colorRes);
        iconDrawable.sizeDp(sizeDp);

        return iconDrawable.toBitmap();
    }

}
