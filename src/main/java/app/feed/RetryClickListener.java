/*
 * Retry button handler that reloads the post by the fragment's postId, because it passes a null
 * slug to loadPost.
 */
package app.feed;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final PostDetailFragment fragment;

    public RetryClickListener(PostDetailFragment postDetailFragment) {
        fragment = postDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadPost(null);
    }

}
