package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.zaltenia.activities.BookmarkedActivity;

/**
 * Positive button of the bookmark list's storage dialog: asks for the storage permissions.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    private final BookmarkedActivity activity;

    public PermissionDialogClickListener(BookmarkedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 30);
        dialog.dismiss();
    }
}
