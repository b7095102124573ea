/*
 * On confirm, passes the stored comment id to onReport of the adapter's reportListener. The
 * listener is read at click time and skipped when null; the field named holder holds the adapter.
 */
package app.reviews;

import android.content.DialogInterface;

public class ReplyReportConfirmListener implements DialogInterface.OnClickListener {
    public final int position;
    public final CommentListAdapter holder;

    public ReplyReportConfirmListener(CommentListAdapter holder, int position){
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder.reportListener != null) {
            holder.reportListener.onReport(position);
        }
    }
}
