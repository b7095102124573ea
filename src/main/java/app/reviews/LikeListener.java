/*
 * Handles a tap on a review's thumb-up button. If G.isLoggedIn() is false, it clears the button
 * and shows the login snackbar. Otherwise it disables thumb-up and re-enables thumb-down, and
 * raises the up count. It lowers the down count only if thumb-down was liked, then clears
 * thumb-down and reports "up" for the stored position to voteCallback, if one is set. It mirrors
 * DislikeListener.
 */
package app.reviews;

import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import com.wiadevelopers.digilibrary.likeButton.OnLikeListener;

public class LikeListener implements OnLikeListener {

    public final ReviewAdapter owner;
    public final ReviewAdapter.ReviewViewHolder holder;
    public final Snackbar snackbar;
    /**
     * Fixed when the listener is made at bind time.
     */
    public final int position;

    public LikeListener(ReviewAdapter reviewAdapter, ReviewAdapter.ReviewViewHolder viewHolder, Snackbar snackbar, int position) {
        this.owner = reviewAdapter;
        this.holder = viewHolder;
        this.snackbar = snackbar;
        this.position = position;
    }

    @Override
    public void onLiked(LikeButton likeButton) {

        if (!G.isLoggedIn()) {

            holder.thumbUpButton.setLiked(false);
            snackbar.show();
            return;
        }

        likeButton.setEnabled(false);
        holder.thumbDownButton.setEnabled(true);

        Utility.adjustNumber(holder.thumbUpCount, Utility.Adjustment.PLUS);

        // Checked before thumb-down is cleared below; with 5 up and 3 down (down liked), a tap
        // gives 6 up and 2 down.
        if (holder.thumbDownButton.liked) {
            Utility.adjustNumber(holder.thumbDownCount, Utility.Adjustment.MINUS);
        }

        holder.thumbDownButton.setLiked(false);

        if (owner.voteCallback != null)
            owner.voteCallback.onVote(position, "up");
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
    }
}
