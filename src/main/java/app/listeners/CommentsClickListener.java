/*
 * Click listener on the comments screen that shows the snackbar built by Utility.showLoginSnackbar
 * for the activity and its containerLayout.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.CommentsActivity;
import com.zaltenia.utils.Utility;

public class CommentsClickListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public CommentsClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.showLoginSnackbar(activity, activity.containerLayout).show();
    }
}
