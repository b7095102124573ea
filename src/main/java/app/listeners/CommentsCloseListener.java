/*
 * Click handler that closes the comments screen by finishing its activity.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.CommentsActivity;

public class CommentsCloseListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public CommentsCloseListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
