// Stands in for the ad SDK's round progress view (see stubs/README.md): a ring filled to
// progress / max (max 100) over an inner disc; app.videodialog shows the video's played share in it.
package ir.tapsell.sdk.advertiser.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float strokeWidth;
    private int progress;
    private final int max = 100;

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr, a_2 style) {
        super(context, attrs, defStyleAttr);
        strokeWidth = style.finishedStrokeWidth;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(strokeWidth);
        ring.setColor(style.finishedColor);
        disc.setColor(style.innerBackgroundColor);
        progress = style.progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(bounds, disc);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, ring);
    }

    /** Its style values in the order the SDK gives them; null or -1 keeps a default. */
    public static class a_2 {
        public final int progress;
        public final int finishedColor;
        public final float finishedStrokeWidth;
        public final int innerBackgroundColor;

        public a_2(int progress, Object text, int startingDegree, int finishedColor, float finishedStrokeWidth,
                   float unfinishedStrokeWidth, float textSize, int textColor, Object prefixText, Object suffixText,
                   int innerBackgroundColor) {
            this.progress = progress;
            this.finishedColor = finishedColor;
            this.finishedStrokeWidth = finishedStrokeWidth;
            this.innerBackgroundColor = innerBackgroundColor;
        }
    }
}
