/*
 * On click, opens a confirmation dialog for reporting one reply. The confirm button hands the
 * comment's id to the adapter's reportListener, the cancel button dismisses the dialog, and a show
 * listener recolours both buttons. Unlike the delete flow, these helpers receive the adapter
 * rather than the view holder.
 */
package app.reviews;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.Comment;
import com.zaltenia.utils.Utility;

public class ReplyReportClickListener implements View.OnClickListener {
    public final Comment comment;
    public final CommentListAdapter.CommentViewHolder holder;

    public ReplyReportClickListener(CommentListAdapter.CommentViewHolder holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        CommentListAdapter adapter = holder.adapter;
        final int commentId = comment.getId();
        // The adapter's context must be an Activity, or this cast throws.
        Activity activity = (Activity) adapter.context;
        AlertDialog.Builder alertDialog =
                Utility.buildAlertDialogWithAction(activity, "هشدار!", "آیا مطمئن هستید که می خواهید نظر را گزارش کنید؟!", true,"بله"
                        , new ReplyReportConfirmListener(adapter, commentId), "خیر", new ReplyReportCancelListener(adapter));

        final AlertDialog dialog = alertDialog.create();
        dialog.setOnShowListener(new ReplyReportShowListener(adapter, dialog));

        dialog.show();
    }
}
