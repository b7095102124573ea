package app.listeners;

import callbacks.VoteCallback;
import com.zaltenia.activities.CommentsActivity;

public class CommentsActionListener implements VoteCallback {
    public final CommentsActivity activity;

    public CommentsActionListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(int kind, String comment) {
        CommentsActivity activity = this.activity;
        // Reports against the activity's postId; the reply goes to NoOpCallback.
        activity.apiService.sendReport(activity.postId, kind, comment).enqueue(new NoOpCallback(activity));
    }
}
