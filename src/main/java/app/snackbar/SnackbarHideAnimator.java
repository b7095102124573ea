/*
 * Animator listener for hiding a snackbar. When the hide animation starts, the message text, and
 * the action button if visible, fade from opaque to transparent over 180 ms. When the animation
 * ends, the stored dismiss event is passed to onViewHidden.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarHideAnimator extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar<?> bar;

    public final int dismissEvent;

    public SnackbarHideAnimator(BaseTransientBottomBar<?> bar, int dismissEvent) {
        this.bar = bar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animator) { this.bar.onViewHidden(this.dismissEvent); }

    @Override
    public void onAnimationStart(Animator animator) {
        // The cast needs the bar's content callback to be a SnackbarContentLayout; any other
        // content throws ClassCastException.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) this.bar.contentViewCallback;
        contentLayout.messageView.setAlpha(1.0F);
        contentLayout.messageView.animate().alpha(0.0F).setDuration(180L).setStartDelay(0L).start();
        // 0 is View.VISIBLE, so an invisible or gone action button is left untouched.
        if (contentLayout.actionView.getVisibility() == 0) {
            contentLayout.actionView.setAlpha(1.0F);
            contentLayout.actionView.animate().alpha(0.0F).setDuration(180L).setStartDelay(0L).start();
        }
    }
}
