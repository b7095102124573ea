/*
 * Click handler that reloads an author's posts by calling the activity's loadPosts, leaving its
 * paging state as it is.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AuthorActivity;

public class AuthorReloadListener implements View.OnClickListener {
    public final AuthorActivity activity;

    public AuthorReloadListener(final AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPosts();
    }
}
