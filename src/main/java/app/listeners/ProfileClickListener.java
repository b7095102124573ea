/*
 * Handles several profile-screen buttons in one listener class, with mode choosing the action:
 * open the password change screen, show a confirmation dialog, go back, save the profile, request
 * storage permissions, or launch the camera or gallery for an avatar picture. The camera and
 * gallery actions also dismiss the dialog returned by getDialog, and their results come back to
 * the activity's onActivityResult under request codes 123 and 35.
 */
package app.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zaltenia.activities.ChangePasswordActivity;
import com.zaltenia.activities.ProfileActivity;
import com.zaltenia.utils.Utility;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * 0 opens the password screen, 1 shows the confirmation dialog, 2 goes back, 3 saves the
     * profile, 4 requests permissions, 5 opens the camera; any other value opens the gallery
     * picker.
     */
    public final int mode;
    public final ProfileActivity activity;

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        // Only the camera branch sets this, and only after the capture intent has been started.
        File file = null;
        switch (mode) {
            case 0: {
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                return;
            }
            case 1: {
                ProfileActivity activity = this.activity;
                // The dialog is cancelable, so the back key closes it as the negative button does;
                // the positive button's action comes from a ProfileDialogClickListener built with
                // mode 2.
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity, 2131886851);
                builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
                builder.setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0647\u0633\u062a\u06cc\u062f\u061f");
                builder.setCancelable(true);
                DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                builder.setNegativeButton("\u062e\u06cc\u0631", dismissListener);
                ProfileDialogClickListener confirmListener = new ProfileDialogClickListener(activity, 2);
                builder.setPositiveButton("\u0628\u0644\u0647", confirmListener);
                builder.show();
                return;
            }
            case 2: {
                this.activity.onBackPressed();
                return;
            }
            case 3: {
                ProfileActivity activity = this.activity;
                // The avatar is sent as Base64 with the current display name text; edtDisplayName
                // is a lateinit field, so reading it before it is set throws
                // UninitializedPropertyAccessException.
                String base64 = activity.getAvatarBase64();
                AppCompatEditText edtDisplayName = activity.edtDisplayName;
                if (edtDisplayName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("edtDisplayName");
                    throw null;
                }
                activity.updateProfile(base64, String.valueOf(edtDisplayName.getText()));
                return;
            }
            case 4: {
                ProfileActivity activity = this.activity;
                // Both storage permissions are requested in one call, with the code from
                // getPickerRequestCode.
                activity.checkAndRequestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, activity.getPickerRequestCode());
                return;
            }
            case 5: {
                ProfileActivity activity = this.activity;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Nothing is launched when no app can handle the capture intent, or when creating
                // the image file fails, because the IOException leaves imageFile null.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        imageFile = Utility.createImageFile(activity);
                    } catch (IOException exception) {
                    }

                    if (imageFile != null) {
                        // The camera writes the picture to this content URI, which FileProvider
                        // serves under the package name plus .fileprovider.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                        intent.putExtra("output", uri);
                        // On API level 21 and below, the URI is also attached as ClipData with
                        // read and write grant flags so the camera app may write to it.
                        if (Build.VERSION.SDK_INT <= 21) {
                            intent.setClipData(ClipData.newRawUri("", uri));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }

                        activity.startActivityForResult(intent, 123);
                        file = imageFile;
                    }
                }

                // currentPhotoPath keeps the file path for when the result with code 123 arrives;
                // if the camera was not started, the previous path stays.
                if (file != null) {
                    String path = file.toString();
                    activity.currentPhotoPath = path;
                }
                // The dialog is dismissed whether or not the camera started; a null dialog makes
                // checkNotNull throw.
                AlertDialog dialog = activity.getDialog();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                return;
            }
            default: {
                ProfileActivity activity = this.activity;
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // The type asks for any image, but this extra narrows the choice to JPEG and PNG.
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png", "image/jpg"});
                intent.putExtra("android.intent.extra.TITLE",
                        "\u06af\u0627\u0644\u0631\u06cc \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
                // Request code 35 marks the gallery result; the dialog is then dismissed as in the
                // camera branch.
                activity.startActivityForResult(intent, 35);
                AlertDialog dialog = activity.getDialog();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                return;
            }
        }

    }

    public ProfileClickListener(ProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
