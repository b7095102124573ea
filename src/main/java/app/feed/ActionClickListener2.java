/*
 * Toggles the bookmark on the fragment's post when clicked. It hands the fragment's activity, API
 * service, post, sync icon and bottom layout to BookmarkHelper.toggleBookmark.
 */
package app.feed;

import android.view.View;

import app.bookmark.net.BookmarkHelper;

public class ActionClickListener2 implements View.OnClickListener {
    public final PostDetailFragment fragment;

    public ActionClickListener2(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BookmarkHelper.toggleBookmark(fragment.getActivity() , fragment.apiService, fragment.post, fragment.syncIcon, fragment.bottomLayout, true);
    }
}
