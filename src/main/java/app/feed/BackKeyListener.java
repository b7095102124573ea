package app.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the posts fragment only to reach its activity when the back key arrives.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PostsFragment fragment;

    public BackKeyListener(PostsFragment postsFragment) {

        fragment = postsFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back closes the activity; every key is consumed so the dialog stays open
        if (i == KeyEvent.KEYCODE_BACK) {
            // The dialog ends when the activity finishes, because returning true below blocks the
            // dialog's own back handling.
            fragment.activity.finish();
        }
        return true;
    }
}
