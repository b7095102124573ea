package util;

import android.content.res.Resources;
import android.util.TypedValue;

/** The ad SDK's unit conversions for the views it builds in code (app.videodialog). */
public final class DimensionUtil {
    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** A stroke width given in dp, in pixels. */
    public static float strokeWidthToPx(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }
}
