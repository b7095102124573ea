/*
 * Click handler that closes the bookmarks screen by finishing its BookmarkedActivity, as a back
 * button would.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.BookmarkedActivity;

public class BookmarkedBackClickListener implements View.OnClickListener {

    private final BookmarkedActivity activity;

    public BookmarkedBackClickListener(BookmarkedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
