/*
 * Mirrors a CheckableImageButton's state into accessibility data. The event hook copies isChecked
 * into each event. The node-info hook sets checkable from the button's h field and checked from
 * isChecked.
 */
package app.ui.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Accessibility delegate that reports the checkable and checked state of a
 * {@link CheckableImageButton} to accessibility services.
 */
public class PasswordToggleAccessibilityDelegate extends g0.a_2 {
    public final CheckableImageButton button;

    public PasswordToggleAccessibilityDelegate(CheckableImageButton button) {
        this.button = button;
    }

    @Override
    public void c(View host, AccessibilityEvent event) {
        // The superclass fills the event first, so the checked flag set next is applied on top of
        // it.
        super.c(host, event);
        event.setChecked(button.isChecked());
    }

    @Override
    public void d(
        View host, h0.b_2 info) {
        // The superclass populates info before the checkable and checked flags are overwritten
        // from the button.
        super.d(host, info);
        boolean toggleable = button.h;
        info.a.setCheckable(toggleable);
        boolean toggled = button.isChecked();
        info.a.setChecked(toggled);
    }
}
