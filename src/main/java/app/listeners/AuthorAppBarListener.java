/*
 * Passes each app bar offset change to AuthorActivity.applyCollapse with the held activity and the
 * offset, ignoring the reported state.
 */
package app.listeners;

import com.zaltenia.activities.AuthorActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.wiadevelopers.digilibrary.component.AppBarStateListener;

public class AuthorAppBarListener extends AppBarStateListener {
    public final AuthorActivity activity;

    public AuthorAppBarListener(AuthorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarStateListener.State state, float offset) {
        AuthorActivity.applyCollapse(activity, offset);
    }

    /**
     * State changes need no work here; only offset changes are acted on.
     */
    @Override
    public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
    }
}
