package app.listeners;

import android.content.DialogInterface;

import com.zaltenia.activities.ProfileActivity;
import com.zaltenia.application.G;

/**
 * The profile screen's dialog buttons: 0 leaves without saving, 1 saves, 2 logs out.
 */
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final ProfileActivity activity;
    public final int mode;

    public ProfileDialogClickListener(ProfileActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.confirmExit(dialog, which);
                break;
            case 1:
                dialog.dismiss();
                activity.updateProfile(activity.getAvatarBase64(), String.valueOf(activity.edtDisplayName.getText()));
                break;
            default:
                dialog.dismiss();
                activity.googleSignInClient.signOut();
                G.logout(activity);
                break;
        }
    }
}
