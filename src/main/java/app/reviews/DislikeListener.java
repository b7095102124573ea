/*
 * Handles a tap on a review's thumb-down button. If G.isLoggedIn() is false, it clears the button
 * and shows the login snackbar. Otherwise it disables thumb-down and re-enables thumb-up, and
 * raises the down count. It lowers the up count only if thumb-up was liked, then clears thumb-up
 * and reports "down" for the stored position to the adapter's voteCallback, if one is set. It
 * mirrors LikeListener.
 */
package app.reviews;

import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import com.wiadevelopers.digilibrary.likeButton.OnLikeListener;

public class DislikeListener implements OnLikeListener {

    public final ReviewAdapter owner;
    public final ReviewAdapter.ReviewViewHolder holder;
    public final Snackbar snackbar;
    /**
     * Captured when the listener is made, so it is the adapter position at bind time, not at tap
     * time.
     */
    public final int position;

    public DislikeListener(ReviewAdapter reviewAdapter, ReviewAdapter.ReviewViewHolder viewHolder, Snackbar snackbar, int position) {
        this.owner = reviewAdapter;
        this.holder = viewHolder;
        this.snackbar = snackbar;
        this.position = position;
    }

    @Override
    public void onLiked(LikeButton likeButton) {

        if (!G.isLoggedIn()) {

            holder.thumbDownButton.setLiked(false);
            snackbar.show();
            return;
        }

        likeButton.setEnabled(false);
        holder.thumbUpButton.setEnabled(true);

        Utility.adjustNumber(holder.thumbDownCount, Utility.Adjustment.PLUS);

        // Read before setLiked(false) below; reversing the order would skip the decrement. With 6
        // up (liked) and 2 down, a tap gives 5 up and 3 down.
        if (holder.thumbUpButton.liked) {
            Utility.adjustNumber(holder.thumbUpCount, Utility.Adjustment.MINUS);
        }

        holder.thumbUpButton.setLiked(false);

        if (owner.voteCallback != null)
            owner.voteCallback.onVote(position, "down");

    }

    @Override
    public void onUnliked(LikeButton likeButton) {
    }
}
