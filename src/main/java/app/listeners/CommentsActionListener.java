package app.listeners;

import callbacks.VoteCallback;
import com.zaltenia.activities.CommentsActivity;

public class CommentsActionListener implements VoteCallback {
    public final CommentsActivity activity;

    public CommentsActionListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVote(int commentId, String vote) {
        CommentsActivity activity = this.activity;
        // Sends the vote on the comment of the activity's post; the reply goes to NoOpCallback.
        activity.apiService.sendReport(activity.postId, commentId, vote).enqueue(new NoOpCallback(activity));
    }
}
