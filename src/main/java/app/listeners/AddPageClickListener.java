/*
 * Click handler for an author's post list that replaces the trailing null placeholder row with a
 * fresh one and then calls loadPosts again.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AuthorActivity;

public class AddPageClickListener implements View.OnClickListener {
    public final AuthorActivity activity;

    public AddPageClickListener(final AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The removal must be notified at the old placeholderIndex before that index is reassigned
        // below, or the adapter would be told the wrong position.
        activity.posts.remove(activity.placeholderIndex);
        activity.postsAdapter.notifyItemRemoved(activity.placeholderIndex);

        activity.postsAdapter.showProgress = false;
        activity.posts.add(null);
        activity.placeholderIndex = activity.posts.size() - 1;
        activity.postsAdapter.notifyItemInserted(activity.placeholderIndex);
        activity.loadPosts();
    }
}
