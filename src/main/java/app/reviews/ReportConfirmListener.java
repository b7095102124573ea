/*
 * On confirm, sends the stored integer, which the adapter fills with a comment id, to the
 * adapter's reportCallback. If no callback is set, the click does nothing.
 */
package app.reviews;

import android.content.DialogInterface;

public class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final int position;
    public final ReviewAdapter adapter;

    public ReportConfirmListener(ReviewAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adapter.reportCallback != null) {
            adapter.reportCallback.onReport(position);
        }
    }
}
