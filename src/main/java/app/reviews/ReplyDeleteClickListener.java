/*
 * On click, opens a confirmation dialog for deleting one reply. The confirm button sends the
 * comment's id to the adapter's shareListener.onDelete, the cancel button dismisses the dialog,
 * and a show listener recolours both buttons.
 */
package app.reviews;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.Comment;
import com.zaltenia.utils.Utility;

public class ReplyDeleteClickListener implements View.OnClickListener {
    public final CommentListAdapter.CommentViewHolder holder;
    public final Comment comment;

    public ReplyDeleteClickListener(CommentListAdapter.CommentViewHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        final int commentId = comment.getId();
        // The adapter's context must be an Activity, or this cast throws.
        Activity activity = (Activity) holder.adapter.context;
        AlertDialog.Builder alertDialog =
                Utility.buildAlertDialogWithAction(activity, "هشدار!", "آیا مطمئن هستید که می خواهید نظر خود را حذف کنید؟!", true,"بله"
                        , new ReplyDeleteConfirmListener(holder, commentId), "خیر", new ReplyDeleteCancelListener(holder));

        final AlertDialog dialog = alertDialog.create();
        // Registered before show() so it fires for this showing, once the dialog's buttons exist.
        dialog.setOnShowListener(new ReplyDeleteShowListener(holder, dialog));
        dialog.show();
    }
}
