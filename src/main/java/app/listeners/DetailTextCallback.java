package app.listeners;

import callbacks.CommentSubmitCallback;

import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.utils.Utility;

/**
 * Sends the comment typed in the detail's comment preview; CommentCallback takes the answer.
 */
public class DetailTextCallback implements CommentSubmitCallback {
    public final DetailActivity1 activity;

    public DetailTextCallback(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void submitComment(String text) {
        activity.dialog = Utility.createEmptyDialog(activity);
        activity.apiService.sendComment(activity.post.id, text, null).enqueue(new CommentCallback(activity));
    }
}
