package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zaltenia.R;
import com.zaltenia.activities.BookmarkedActivity;

/**
 * Tints the positive button of the storage dialog; it runs on show, since the buttons do not
 * exist before.
 */
public class PermissionDialogShowListener implements DialogInterface.OnShowListener {

    private final BookmarkedActivity activity;
    private final AlertDialog dialog;

    public PermissionDialogShowListener(BookmarkedActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorMaterialDesignIndigo_A100));
    }
}
