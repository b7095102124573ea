// Stand-in for the download button with a progress ring that the post content rows use
// (imported as com.aloj.progress.DownloadProgressView; no served package has it). A tap, when not
// downloading, switches to downloading and hands true to the listener, which starts the download;
// setProgress(0..1) fills the ring.
package com.aloj.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DownloadProgressView extends View {

    private float progress = 0f;
    private boolean downloading = false;
    private Function1<? super Boolean, Unit> progressListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!downloading) {
                setDownloading(true);
                if (progressListener != null) progressListener.invoke(true);
            }
        });
    }

    public void setProgressListener(Function1<? super Boolean, Unit> listener) {
        this.progressListener = listener;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        invalidate();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        paint.setColor(downloading ? Color.rgb(76, 175, 80) : Color.WHITE);
        canvas.drawArc(new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4), -90, downloading ? 360 * progress : 360, true, paint);
    }
}
