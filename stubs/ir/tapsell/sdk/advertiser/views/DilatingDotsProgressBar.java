// Stands in for the ad SDK's buffering indicator (see stubs/README.md): a row of three dots, shown by
// showNow() and hidden by hideNow() (app.videodialog shows it while the video buffers).
package ir.tapsell.sdk.advertiser.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DilatingDotsProgressBar extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public DilatingDotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr, f_2 style) {
        super(context, attrs, defStyleAttr);
        radius = style != null && style.radius != null ? style.radius : 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    public void showNow() {
        setVisibility(VISIBLE);
    }

    public void hideNow() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (radius * 2 * (DOTS * 2 - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + radius;
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(getPaddingLeft() + radius + i * radius * 4, y, radius, paint);
        }
    }

    /** Its style values in the order the SDK gives them; null keeps a default. Only the dot radius (px) is used here. */
    public static class f_2 {
        public final Float radius;

        public f_2(Object a, Object b, Object c, Object d, Object e, Float radius, Object g, Object h, Object i,
                   Object j, Object k, Object l, Object m, Object n) {
            this.radius = radius;
        }
    }
}
