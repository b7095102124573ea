/*
 * Click handler that opens the author activity's linkThree address through Utility.openUrl, and
 * does nothing while that field is null.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AuthorActivity;
import com.zaltenia.utils.Utility;

public class AuthorCopyClickListener implements View.OnClickListener {

    private final AuthorActivity activity;

    public AuthorCopyClickListener(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.linkThree != null) {
            Utility.openUrl(activity, activity.linkThree);
        }
    }
}
