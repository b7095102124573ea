/*
 * Click handler that reloads the comments activity's list by calling loadComments; it keeps no
 * state of its own.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.CommentsActivity;

public class CommentsRefreshListener2 implements View.OnClickListener {
    public final CommentsActivity activity;

    public CommentsRefreshListener2(final CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadComments();
    }
}
