/*
 * Wraps a snackbar action click: it runs the given listener first, then dismisses the snackbar
 * with dismiss event 1, the Material library's action event.
 */
package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarActionListener implements View.OnClickListener {
    public final View.OnClickListener listener;

    public final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onClick(view);
        this.snackbar.dispatchDismiss(1);
    }
}
