/*
 * Click handler that opens the author activity's linkTwo through Utility.openUrl; while linkTwo is
 * null the click is a no-op.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AuthorActivity;
import com.zaltenia.utils.Utility;

public class AuthorSourceShareListener implements View.OnClickListener {
    public final AuthorActivity activity;

    public AuthorSourceShareListener(final AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.linkTwo != null) {
            Utility.openUrl(activity, activity.linkTwo);
        }
    }
}
