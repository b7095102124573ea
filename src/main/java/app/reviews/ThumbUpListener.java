/*
 * Applies an up vote to the row on screen and then reports it. It locks the pressed button,
 * reopens the down button, adjusts both counters and tells the adapter's likeListener "up" with
 * the stored position. Unliking does nothing.
 */
package app.reviews;

import com.zaltenia.utils.Utility;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import com.wiadevelopers.digilibrary.likeButton.OnLikeListener;
import callbacks.VoteCallback;

public class ThumbUpListener implements OnLikeListener {
    public final CommentListAdapter.CommentViewHolder holder;
    public final int position;

    public ThumbUpListener(CommentListAdapter.CommentViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        likeButton.setEnabled(false);
        holder.dislikeButton.setEnabled(true);
        Utility.adjustNumber(holder.likesCount, Utility.Adjustment.PLUS);
        // Checked before the dislike button is cleared below; reversing that order would never
        // lower the dislike count when a vote switches from down to up.
        if (holder.dislikeButton.liked) {
            Utility.adjustNumber(holder.dislikesCount, Utility.Adjustment.MINUS);
        }
        holder.dislikeButton.setLiked(false);
        VoteCallback voteCallback = holder.adapter.likeListener;
        if (voteCallback != null) {
            voteCallback.onVote(position, "up");
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton) {

    }
}
