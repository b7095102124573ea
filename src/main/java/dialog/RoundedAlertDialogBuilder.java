package dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialogs, built with the rounded style Utility passes in.
 */
public class RoundedAlertDialogBuilder extends MaterialAlertDialogBuilder {

    public RoundedAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
