/*
 * Applies a down vote to the row on screen and then reports it. It locks the pressed button,
 * reopens the up button, adjusts both counters and tells the adapter's likeListener "down" with
 * the stored position. Unliking does nothing.
 */
package app.reviews;

import com.zaltenia.utils.Utility;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import com.wiadevelopers.digilibrary.likeButton.OnLikeListener;
import callbacks.VoteCallback;

public class ThumbDownListener implements OnLikeListener {
    public final CommentListAdapter.CommentViewHolder holder;
    public final int position;

    public ThumbDownListener(CommentListAdapter.CommentViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        likeButton.setEnabled(false);
        holder.likeButton.setEnabled(true);
        Utility.adjustNumber(holder.dislikesCount, Utility.Adjustment.PLUS);
        // Checked before the like button is cleared below; reversing that order would never lower
        // the like count when a vote switches from up to down.
        if (holder.likeButton.liked) {
            Utility.adjustNumber(holder.likesCount, Utility.Adjustment.MINUS);
        }
        holder.likeButton.setLiked(false);
        VoteCallback voteCallback = holder.adapter.likeListener;
        if (voteCallback != null) {
            voteCallback.onVote(position, "down");
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton) {

    }
}
