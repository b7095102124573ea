/*
 * Dismisses the dialog when pressed; the adapter passed to the constructor is not kept.
 */
package app.reviews;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(ReviewAdapter reviewAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
