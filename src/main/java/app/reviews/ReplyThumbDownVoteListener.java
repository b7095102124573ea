/*
 * Treats setting and unsetting the watched button the same way: it clears the holder's like button
 * and shows the snackbar passed in. No counts change and no vote callback runs.
 */
package app.reviews;

import com.google.android.material.snackbar.Snackbar;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import com.wiadevelopers.digilibrary.likeButton.OnLikeListener;

public class ReplyThumbDownVoteListener implements OnLikeListener {
    public final CommentListAdapter.CommentViewHolder holder;
    public final Snackbar snackbar;

    public ReplyThumbDownVoteListener(CommentListAdapter.CommentViewHolder holder, Snackbar snackbar) {
        this.holder = holder;
        this.snackbar = snackbar;
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        holder.likeButton.setLiked(false);
        snackbar.show();
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        holder.likeButton.setLiked(false);
        snackbar.show();
    }
}
