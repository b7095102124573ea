/*
 * Binds comments into rows that show an avatar, author, date, HTML body, like and dislike counts
 * and buttons, a reply button and an owner-only menu. onBindViewHolder resets each row's vote
 * buttons and then applies the comment's stored vote, because holders are recycled. Vote, reply
 * and menu taps go to listener classes built with the holder and the comment id or data. If
 * G.isLoggedIn() is false, the vote listeners are replaced with ones that take the snackbar from
 * Utility.showLoginSnackbar. The code casts context to Activity to find the coordinator view, so
 * the context must be an Activity.
 */
package app.reviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Comment;

import callbacks.CommentDeleteCallback;
import callbacks.CommentReportCallback;
import callbacks.VoteCallback;

import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.squareup.picasso.Picasso;
import com.wiadevelopers.digilibrary.html.HtmlTextView;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.mikepenz.iconics.IconicsDrawable;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on each count and bind; null counts as zero rows.
     */
    public List<Comment> comments;
    public Context context;
    public VoteCallback likeListener;
    public CommentDeleteCallback shareListener;
    public CommentReportCallback reportListener;

    public CommentListAdapter(Context context, List<Comment> comments) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (comments == null)
            return 0;

        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CommentViewHolder rows are filled, and onCreateViewHolder makes only that type, so
        // in practice every row is bound.
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            final Comment data = commentViewHolder.outer.comments.get(position);

            Picasso.get().load(data.getAuthorImage()).into(commentViewHolder.avatar, null);

            commentViewHolder.author.setText(data.getAuthor());
            commentViewHolder.date.setText(data.getDate());
            commentViewHolder.likesCount.setText(Utility.formatArabicNumber(data.getLikesCount()));
            commentViewHolder.dislikesCount.setText(Utility.formatArabicNumber(data.getDislikesCount()));

            commentViewHolder.content.setHtml(data.getContent());

            // Holds the comment's stored vote; only "up" and "down" change the buttons, and null
            // or any other value leaves both off and enabled.
            String likeTag = data.getLike();

            final int replyId = data.getId();

            // like/dislike buttons

            commentViewHolder.likeButton.setUnlikeDrawable(new BitmapDrawable(commentViewHolder.outer.context.getResources(),
                    IconUtils.createIconBitmap(new IconicsDrawable(commentViewHolder.outer.context, CommunityMaterial.Icon2.cmd_thumb_up), android.R.color.darker_gray, 20)));
            commentViewHolder.likeButton.setLikeDrawable(new BitmapDrawable(commentViewHolder.outer.context.getResources(),
                    IconUtils.createIconBitmap(new IconicsDrawable(commentViewHolder.outer.context, CommunityMaterial.Icon2.cmd_thumb_up), R.color.red, 20)));

            commentViewHolder.dislikeButton.setUnlikeDrawable(new BitmapDrawable(commentViewHolder.outer.context.getResources(),
                    IconUtils.createIconBitmap(new IconicsDrawable(commentViewHolder.outer.context, CommunityMaterial.Icon2.cmd_thumb_down), android.R.color.darker_gray, 20)));
            commentViewHolder.dislikeButton.setLikeDrawable(new BitmapDrawable(commentViewHolder.outer.context.getResources(),
                    IconUtils.createIconBitmap(new IconicsDrawable(commentViewHolder.outer.context, CommunityMaterial.Icon2.cmd_thumb_down), R.color.red_500, 20)));

            // Reset both buttons before applying likeTag; otherwise a recycled row would keep a
            // vote state left over from another comment.
            commentViewHolder.likeButton.setLiked(false);
            commentViewHolder.likeButton.setEnabled(true);
            commentViewHolder.dislikeButton.setLiked(false);
            commentViewHolder.dislikeButton.setEnabled(true);
            // The voted button is shown liked and disabled, so the same vote can't be toggled
            // again; the other button stays enabled so the vote can be switched.
            if (likeTag != null && likeTag.equals("up")) {
                commentViewHolder.likeButton.setLiked(true);
                commentViewHolder.likeButton.setEnabled(false);

            } else if (likeTag != null && likeTag.equals("down")) {
                commentViewHolder.dislikeButton.setLiked(true);
                commentViewHolder.dislikeButton.setEnabled(false);

            }

            commentViewHolder.likeButton.setOnLikeListener(new ThumbUpListener(commentViewHolder, replyId));
            commentViewHolder.dislikeButton.setOnLikeListener(new ThumbDownListener(commentViewHolder, replyId));

            // These assignments replace the listeners set just above, so in this state a tap never
            // reaches ThumbUpListener or ThumbDownListener.
            if (!G.isLoggedIn()) {

                final CoordinatorLayout coordinatorLayout = ((Activity) commentViewHolder.outer.context).findViewById(R.id.coordinator);
                final Snackbar snackbar = Utility.showLoginSnackbar(commentViewHolder.outer.context, coordinatorLayout);

                commentViewHolder.dislikeButton.setOnLikeListener(new ReplyThumbUpVoteListener(commentViewHolder, snackbar));
                commentViewHolder.likeButton.setOnLikeListener(new ReplyThumbDownVoteListener(commentViewHolder, snackbar));
            }

            // reply button
            commentViewHolder.replyButton.setOnClickListener(new ReplyReportClickListener(commentViewHolder, data));

            // menu only for the user's own comment
            if (data.isOwner()) {

                // The menu badge is made visible only for owned comments and hidden otherwise;
                // both branches are needed because a recycled row may have shown it.
                commentViewHolder.badge.setVisibility(View.VISIBLE);
                commentViewHolder.badge.setOnClickListener(new ReplyDeleteClickListener(commentViewHolder, data));

            } else {
                commentViewHolder.badge.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflate2(parent, R.layout.item_comment, parent, false);

        return new CommentViewHolder(view);
    }

    /**
     * Inner holder; outer and adapter both point to the creating adapter and give listeners access
     * to its context and comment list.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public final CommentListAdapter outer = CommentListAdapter.this;
        public final CommentListAdapter adapter = CommentListAdapter.this;

        public CircleImageView avatar;
        public MaterialTextView author;
        public HtmlTextView content;
        public MaterialTextView date;
        public MaterialTextView likesCount;
        public MaterialTextView dislikesCount;
        public LikeButton likeButton;
        public LikeButton dislikeButton;
        public AppCompatImageView badge;
        public MaterialTextView replyButton;

        public CommentViewHolder(View v) {
            super(v);

            avatar = v.findViewById(R.id.comment_avatar);
            author = v.findViewById(R.id.comment_author);
            content = v.findViewById(R.id.comment_text);
            date = v.findViewById(R.id.comment_date);
            likesCount = v.findViewById(R.id.comment_likes_count);
            dislikesCount = v.findViewById(R.id.comment_dislikes_count);
            likeButton = v.findViewById(R.id.like_button);
            dislikeButton = v.findViewById(R.id.dislike_button);
            badge = v.findViewById(R.id.comment_menu);
            replyButton = v.findViewById(R.id.comment_reply);

        }
    }
}
