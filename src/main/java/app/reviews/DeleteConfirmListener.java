/*
 * Sends a confirmed delete to the adapter's deleteCallback with the stored integer, which the
 * adapter fills with a comment id. If no callback is set, the click does nothing.
 */
package app.reviews;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int position;
    public final ReviewAdapter adapter;

    public DeleteConfirmListener(ReviewAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adapter.deleteCallback != null) {
            adapter.deleteCallback.onDelete(position);
        }
    }
}
