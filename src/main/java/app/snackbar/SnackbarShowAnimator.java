/*
 * Animator listener for showing a snackbar. At animation start, the message text, and the action
 * button if visible, fade from transparent to opaque over 180 ms after a 70 ms delay. At the end,
 * onViewShown is called.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarShowAnimator extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar<?> bar;

    public SnackbarShowAnimator(BaseTransientBottomBar<?> bar) { this.bar = bar; }

    @Override
    public void onAnimationEnd(Animator animator) { this.bar.onViewShown(); }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) this.bar.contentViewCallback;
        // Alpha is set to 0 first, so the text stays hidden through the 70 ms delay instead of
        // showing at full opacity.
        contentLayout.messageView.setAlpha(0.0F);
        contentLayout.messageView.animate().alpha(1.0F).setDuration(180L).setStartDelay(70L).start();
        if (contentLayout.actionView.getVisibility() == 0) {
            contentLayout.actionView.setAlpha(0.0F);
            contentLayout.actionView.animate().alpha(1.0F).setDuration(180L).setStartDelay(70L).start();
        }
    }
}
