/*
 * Dismisses the dialog when pressed; the view holder passed to the constructor is not stored.
 */
package app.reviews;

import android.content.DialogInterface;

public class ReplyDeleteCancelListener implements DialogInterface.OnClickListener {
    public ReplyDeleteCancelListener(CommentListAdapter.CommentViewHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
