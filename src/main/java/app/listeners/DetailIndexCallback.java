package app.listeners;

import callbacks.CommentIdCallback;

import com.zaltenia.activities.DetailActivity1;

/**
 * Keeps the position of the video row, to which the list scrolls back when full-screen video
 * playback is left with back.
 */
public class DetailIndexCallback implements CommentIdCallback {
    public final DetailActivity1 activity;

    public DetailIndexCallback(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentIdSelected(int position) {
        activity.scrollPosition = position;
    }
}
