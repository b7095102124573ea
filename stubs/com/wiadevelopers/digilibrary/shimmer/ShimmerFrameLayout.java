// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// a placeholder frame that pulses while it is shown.
package com.wiadevelopers.digilibrary.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulse.setDuration(800);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
    }

    /** Starts the pulse unless it runs already or the frame is not attached (the library's startShimmer). */
    public void startShimmer() {
        if (!pulse.isStarted() && isAttachedToWindow()) {
            pulse.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        pulse.cancel();
        super.onDetachedFromWindow();
    }
}
