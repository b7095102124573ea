/*
 * Once the dialog is showing, colours the text of both its positive and negative buttons with
 * material_red_colorPrimary, resolved through the adapter's context.
 */
package app.reviews;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zaltenia.R;

public class ReplyDeleteShowListener implements DialogInterface.OnShowListener {
    public final CommentListAdapter.CommentViewHolder holder;
    public final AlertDialog dialog;

    public ReplyDeleteShowListener(CommentListAdapter.CommentViewHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton is called only from onShow, after the dialog has been shown, because calling
        // it before then can return null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(holder.adapter.context, R.color.material_red_colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(holder.adapter.context, R.color.material_red_colorPrimary));
    }
}
