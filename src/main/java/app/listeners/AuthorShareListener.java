/*
 * Click handler that opens the author activity's linkOne through Utility.openUrl; while linkOne is
 * null the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AuthorActivity;
import com.zaltenia.utils.Utility;

public class AuthorShareListener implements View.OnClickListener {
    public final AuthorActivity activity;

    public AuthorShareListener(final AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.linkOne != null) {
            Utility.openUrl(activity, activity.linkOne);
        }
    }
}
