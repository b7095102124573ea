/*
 * Sends a report on the detail screen's post, using its id and the kind and message from the
 * callback, and leaves the reply to DetailReportCallback; post must already be set or reading its
 * id throws.
 */
package app.listeners;

import callbacks.VoteCallback;
import com.zaltenia.activities.DetailActivity1;

public class DetailReportListener implements VoteCallback {
    public final DetailActivity1 activity;

    public DetailReportListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onVote(int kind, String message) {
        DetailActivity1 activity = this.activity;
        activity.apiService.sendReport(activity.post.id, kind, message).enqueue(new DetailReportCallback(activity));
    }
}
