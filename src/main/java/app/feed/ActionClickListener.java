/*
 * Handles several PostsFragment clicks with one listener class, where the action code fixed at
 * construction picks the behaviour. Code 0 rebuilds the loading footer and reloads, 1 only
 * reloads, 2 opens SearchActivity and 3 shows an AccountFragment dialog. Any other code scrolls
 * the list to the top.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.account.AccountFragment;

import com.zaltenia.activities.SearchActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final PostsFragment fragment;

    public ActionClickListener(PostsFragment postsFragment, int i) {
        this.action = i;
        fragment = postsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Replace the failed footer with a fresh loading footer and load again
                fragment.posts.remove(fragment.loadingIndex);
                fragment.postsAdapter.notifyItemRemoved(fragment.loadingIndex);
                fragment.postsAdapter.showProgress = false;
                // A null item is the footer placeholder, and loadingIndex moves to it. For
                // example, with 20 items and the footer at index 19, the remove leaves 19 items,
                // the add makes 20, and the index is 19 again.
                fragment.posts.add(null);
                int index = fragment.loadingIndex = fragment.posts.size() - 1;
                fragment.postsAdapter.notifyItemInserted(index);
                fragment.loadPosts();
                return;
            }
            case 1:
                fragment.loadPosts();
                return;
            case 2:
                fragment.startActivity(new Intent(fragment.activity, SearchActivity.class));
                return;
            case 3: {
                AccountFragment dialog = new AccountFragment();
                dialog.show(fragment.activity.getSupportFragmentManager(), dialog.getTag());
                return;
            }
            default:
                fragment.scrollToTop();
                return;
        }
    }
}
