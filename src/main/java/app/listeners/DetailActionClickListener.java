/*
 * Click listener that toggles the bookmark for the detail screen's current post through
 * BookmarkHelper, passing the activity's API service, post, sync icon and bottom layout together
 * with true.
 */
package app.listeners;

import android.view.View;

import app.bookmark.net.BookmarkHelper;
import com.zaltenia.activities.DetailActivity1;

public class DetailActionClickListener implements View.OnClickListener {
    public final DetailActivity1 activity;

    public DetailActionClickListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookmarkHelper.toggleBookmark(activity, activity.apiService, activity.post, activity.syncIcon, activity.bottomLayout, true);
    }
}
