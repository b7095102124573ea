/*
 * Shares one click handler among several controls of PostsFragment3, choosing behaviour by the
 * action code given at construction. Codes 0 and 1 reload posts, and 1 first resets the paging
 * footer. Code 2 opens search, 3 shows the account dialog, and any other code scrolls to the top.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.account.AccountFragment;
import com.zaltenia.activities.SearchActivity;

public final class PostsActionClickListener implements View.OnClickListener {
    public final PostsFragment3 fragment;
    /**
     * Fixed per instance, so each control needs its own listener object.
     */
    public final int action;

    public PostsActionClickListener(PostsFragment3 postsFragment, int action) {
        this.action = action;
        this.fragment = postsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PostsFragment3 postsFragment = this.fragment;
                postsFragment.loadPosts();
                break;
            case 1:
                // Replace the failed footer with a loading footer and retry
                PostsFragment3 postsFragment2 = this.fragment;
                postsFragment2.getPosts().remove(postsFragment2.getLoadingPosition());
                postsFragment2.postsAdapter.notifyItemRemoved(postsFragment2.getLoadingPosition());
                // The footer is removed and a new null entry appended at the list end, so the
                // loading position becomes size - 1. For example, 20 posts plus the footer drop to
                // 20 entries, grow back to 21, and the position is 20.
                postsFragment2.postsAdapter.showProgress = false;
                postsFragment2.getPosts().add(null);
                postsFragment2.setLoadingPosition(postsFragment2.getPosts().size() - 1);
                postsFragment2.postsAdapter.notifyItemInserted(postsFragment2.getLoadingPosition());
                postsFragment2.loadPosts();
                break;
            case 2:
                PostsFragment3 postsFragment3 = this.fragment;
                postsFragment3.startActivity(new Intent(postsFragment3.getActivity(), SearchActivity.class));
                break;
            case 3:
                PostsFragment3 postsFragment4 = this.fragment;
                AccountFragment dialogFragment = new AccountFragment();
                // The dialog is shown through the activity's support fragment manager, so
                // getActivity() must be non-null at click time.
                dialogFragment.show(postsFragment4.getActivity().getSupportFragmentManager(), dialogFragment.getTag());
                break;
            default:
                PostsFragment3 postsFragment5 = this.fragment;
                postsFragment5.scrollToTop();
                break;
        }

    }
}
