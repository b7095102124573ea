/*
 * When the dialog appears, colours the text of both buttons with colorThumbBlue, resolved through
 * the adapter's context. This runs from onShow because getButton needs the dialog to have been
 * shown.
 */
package app.reviews;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zaltenia.R;

public class ReplyReportShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final CommentListAdapter holder;

    public ReplyReportShowListener(CommentListAdapter holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(holder.context, R.color.colorThumbBlue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(holder.context, R.color.colorThumbBlue));
    }
}
