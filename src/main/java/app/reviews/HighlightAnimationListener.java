/*
 * Paints each animation frame's value onto the layout as its background colour. The animator must
 * produce Integer values, such as the ARGB ints from the adapter's highlight animation.
 */
package app.reviews;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public class HighlightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final RelativeLayout layout;

    public HighlightAnimationListener(ReviewAdapter reviewAdapter, RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        layout.setBackgroundColor((Integer)animator.getAnimatedValue());
    }
}
