/*
 * Reports the display size in pixels from the context's resource DisplayMetrics, with width in x
 * and height in y. Each call returns a new Point, so callers may change it freely.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class ScreenSize {
    public final Context context;

    public final Point getScreenSize() {
        Point point = new Point();
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        point.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return point;
    }

    public ScreenSize(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
