/*
 * On confirm, passes the stored comment id to onDelete of the adapter's shareListener. The
 * listener is read at click time, and the call is skipped when it is null.
 */
package app.reviews;

import android.content.DialogInterface;

public class ReplyDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int position;
    public final CommentListAdapter.CommentViewHolder holder;

    public ReplyDeleteConfirmListener(CommentListAdapter.CommentViewHolder holder, int position){
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder.adapter.shareListener != null) {
            holder.adapter.shareListener.onDelete(position);
        }
    }
}
