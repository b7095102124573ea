/*
 * Runnable that, when run, calls onViewHidden with event code 3 on the field a of the stored
 * object.
 */
package app.snackbar;

public class SnackbarDismissRunnable implements Runnable {
    public final com.google.android.material.snackbar.e_2 snackbar;

    public SnackbarDismissRunnable(com.google.android.material.snackbar.e_2 snackbar) { this.snackbar = snackbar; }

    @Override
    public void run() { this.snackbar.a.onViewHidden(3); }
}
