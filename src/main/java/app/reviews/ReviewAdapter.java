/*
 * Binds a list of Comment objects to RecyclerView rows, each showing the author, HTML body, date,
 * avatar, vote counts and action buttons. A row whose comment has replies gets a nested
 * ReviewAdapter that inherits this adapter's four callbacks, so nesting goes as deep as the data.
 * Actions never edit the list here. They leave through those callbacks, either directly or through
 * confirmation dialogs for reporting and deleting. The context must be an Activity, because
 * binding and the dialogs cast it.
 */
package app.reviews;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import callbacks.CommentDeleteCallback;
import callbacks.CommentReportCallback;
import callbacks.ReplyCallback;
import callbacks.VoteCallback;
import app.model.Comment;
import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;
import com.wiadevelopers.digilibrary.html.HtmlTextView;
import com.wiadevelopers.digilibrary.likeButton.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored as given, not copied, and a null list shows no rows. The owner must call
     * a notify method for changes to appear.
     */
    public List<Comment> items;
    public Context context;
    /**
     * The callbacks are public and optional; replyCallback, deleteCallback and reportCallback are
     * null-checked when used. Set them before rows bind, because nested reply adapters copy them
     * during binding.
     */
    public VoteCallback voteCallback;
    public ReplyCallback replyCallback;
    public CommentDeleteCallback deleteCallback;
    public CommentReportCallback reportCallback;

    public ReviewAdapter(Context context, List<Comment> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the views of one item_review row, looked up once per inflated view so binding avoids
     * repeated findViewById calls.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public HtmlTextView bodyText;
        public TextView dateText;
        public LikeButton thumbUpButton;
        public LikeButton thumbDownButton;
        public MaterialTextView thumbUpCount;
        public MaterialTextView thumbDownCount;
        public MaterialTextView replyButton;
        public MaterialTextView reportButton;
        public RelativeLayout highlightLayout;
        public AppCompatImageView deleteButton;
        public RecyclerView repliesList;

        public ReviewViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.img_avatar);
            nameText = v.findViewById(R.id.txt_name);
            bodyText = v.findViewById(R.id.txt_body);
            dateText = v.findViewById(R.id.txt_date);
            thumbUpButton = v.findViewById(R.id.thumb_up_button);
            thumbUpCount = v.findViewById(R.id.thumb_up_count);
            thumbDownButton = v.findViewById(R.id.thumb_down_button);
            thumbDownCount = v.findViewById(R.id.thumb_down_count);
            repliesList = v.findViewById(R.id.list_replies);
            deleteButton = v.findViewById(R.id.btn_delete);
            replyButton = v.findViewById(R.id.btn_reply);
            highlightLayout = v.findViewById(R.id.layout_container);
            reportButton = v.findViewById(R.id.btn_report);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built from item_review.
        View v = ViewInflater.inflate2(parent,R.layout.item_review,parent,false);
        return new ReviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs each time a row appears or is recycled, so every view state below is set again on
        // each call, in both branches where it varies.
        final Comment comment = items.get(position);
        ReviewViewHolder vh = (ReviewViewHolder) holder;
        vh.nameText.setText(comment.getAuthor());
        vh.bodyText.setHtml(comment.getContent());
        vh.thumbUpCount.setText(Utility.formatArabicNumber(comment.getLikesCount()));
        vh.thumbDownCount.setText(Utility.formatArabicNumber(comment.getDislikesCount()));
        vh.dateText.setText(comment.getDate());

        Picasso.get().load(comment.getAuthorImage()).into(vh.avatar, null);
        String myVote = comment.getLike();
        // position1 holds the comment's id, which both vote listeners receive.
        final int position1 = comment.getId();
        // Looks up the Activity's RelativeLayout with id container. The snackbar built on it is
        // handed to both vote listeners.
        RelativeLayout parentLayout = ((Activity) context).findViewById(R.id.container);
        final Snackbar snackbar = Utility.showLoginSnackbar(context, parentLayout);

        // The icons are rebuilt on every bind. The up icon is darker gray when unset and
        // colorThumbBlue when set; the down icon is darker gray when unset and red when set.
        IconicsDrawable unlikePlistirDrawable = new IconicsDrawable(context, CommunityMaterial.Icon2.cmd_thumb_up);
        vh.thumbUpButton.setUnlikeDrawable(new BitmapDrawable(context.getResources(), IconUtils.createIconBitmap(unlikePlistirDrawable,
 android.R.color.darker_gray  , 20)));

        IconicsDrawable likePlistirDrawable = new IconicsDrawable(context, CommunityMaterial.Icon2.cmd_thumb_up);
        vh.thumbUpButton.setLikeDrawable(new BitmapDrawable(context.getResources(), IconUtils.createIconBitmap(likePlistirDrawable,
                R.color.colorThumbBlue, 20)));

        IconicsDrawable unlikeExitplisDrawable = new IconicsDrawable(context, CommunityMaterial.Icon2.cmd_thumb_down);
        vh.thumbDownButton.setUnlikeDrawable(new BitmapDrawable(context.getResources(), IconUtils.createIconBitmap(unlikeExitplisDrawable,
android.R.color.darker_gray  , 20)));

        IconicsDrawable likeExitplisDrawable = new IconicsDrawable(context, CommunityMaterial.Icon2.cmd_thumb_down);
        vh.thumbDownButton.setLikeDrawable(new BitmapDrawable(context.getResources(), IconUtils.createIconBitmap(likeExitplisDrawable,
                R.color.red, 20)));
        // A vote already cast ("up" or "down") shows as set and disables that button so it cannot
        // be cast again. Any other value, including null, leaves both buttons unset and enabled.
        vh.thumbUpButton.setLiked(false);
        vh.thumbUpButton.setEnabled(true);
        vh.thumbDownButton.setLiked(false);
        vh.thumbDownButton.setEnabled(true);
        if (myVote != null && myVote.equals("up")) {
            vh.thumbUpButton.setLiked(true);
            vh.thumbUpButton.setEnabled(false);
        } else if (myVote != null && myVote.equals("down")) {
            vh.thumbDownButton.setLiked(true);
            vh.thumbDownButton.setEnabled(false);
        }
        // New listeners are attached on every bind, each carrying this comment's id and snackbar.
        vh.thumbUpButton.setOnLikeListener(new LikeListener(this, vh, snackbar, position1));

        vh.thumbDownButton.setOnLikeListener(new DislikeListener(this, vh, snackbar, position1));

        vh.reportButton.setOnClickListener(new EmptyClickListener(this));

        // A null reply list hides the nested list, while an empty non-null list leaves it visible
        // with no rows. A fresh child adapter is built on every bind, and a reply that has its own
        // replies repeats this inside the child.
        if(comment.getReplies()!=null) {
            ReviewAdapter adapter = new ReviewAdapter(context, comment.getReplies());
            // Reply rows share this adapter's reply, vote, delete and report callbacks.
            adapter.replyCallback = replyCallback;
            adapter.voteCallback = voteCallback;
            adapter.deleteCallback = deleteCallback;
            adapter.reportCallback = reportCallback;
            vh.repliesList.setVisibility(View.VISIBLE);
            vh.repliesList.setLayoutManager(new LinearLayoutManager(context));
            vh.repliesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Hidden explicitly so that a recycled row that showed replies does not keep showing
            // them.
            vh.repliesList.setVisibility(View.GONE);
        }

        // Replying requires G.isLoggedIn(). For a logged-in user, replyCallback receives the
        // comment's id and author name, or nothing happens if no callback is set. Anyone else sees
        // a long toast.
        vh.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(G.isLoggedIn()) {
                    if (replyCallback != null) {
                        int id = comment.getId();
                        String name = comment.getAuthor();
                        replyCallback.onReply(id, name);
                    }
                } else {
                    Toast.makeText(context, "لطفا برای ارسال نظر به حساب کاربری خود وارد شوید",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Confirming the dialog sends the comment id to reportCallback through
        // ReportConfirmListener; cancelling dismisses it.
        vh.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int commentId = comment.getId();
                Activity activity = (Activity) context;
                AlertDialog.Builder alertDialog =
                        Utility.buildAlertDialogWithAction(activity, "هشدار!", "آیا مطمئن هستید که می خواهید نظر را گزارش کنید؟!", true,"بله"
                                , new ReportConfirmListener(ReviewAdapter.this, commentId), "خیر", new ReportCancelListener(ReviewAdapter.this));

                alertDialog.show();
            }
        });
        // CHECK IF IT IS COMMENT OWNER
        if(comment.isOwner()) {
            // Only the owner's rows show the delete button. Its dialog sends the comment id to
            // deleteCallback on confirm.
            vh.deleteButton.setVisibility(View.VISIBLE);
            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int commentId = comment.getId();
                    Activity activity = (Activity) context;
                    AlertDialog.Builder alertDialog =
                            Utility.buildAlertDialogWithAction(activity, "هشدار!", "آیا مطمئن هستید که می خواهید نظر خود را حذف کنید؟!", true,"بله"
                                    , new DeleteConfirmListener(ReviewAdapter.this, commentId), "خیر", new DeleteCancelListener(ReviewAdapter.this));

                    alertDialog.show();
                }
            });
        } else {
            // Hidden explicitly so that a recycled owner row does not leave the button visible on
            // another user's comment.
            vh.deleteButton.setVisibility(View.GONE);
        }

        // expanded marks a comment to flash once. The flag is cleared at the end of this block, so
        // later rebinds of the same comment do not replay the animation.
        if(comment.expanded) {
            // Started animating background color...
            ValueAnimator backgroundColorAnimator = null;
            RelativeLayout layout = vh.highlightLayout;
            int colorFrom = ContextCompat.getColor(context, R.color.colorZalteniaLightYellow);
            int colorTo = ContextCompat.getColor(context, R.color.material_grey_100);
            // ArgbEvaluator blends the two colour ints channel by channel and hands Integer values
            // to HighlightAnimationListener, which paints them on the row container.
            backgroundColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                    colorFrom, colorTo);
            backgroundColorAnimator.setDuration(500);
            backgroundColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // With REVERSE and two repeats, the animator runs three 500 ms passes: colorFrom to
            // colorTo, back to colorFrom, then to colorTo again. The row blinks for 1.5 s and ends
            // on colorTo.
            backgroundColorAnimator.setRepeatCount(2);
            backgroundColorAnimator.addUpdateListener(new HighlightAnimationListener(ReviewAdapter.this, layout));
            backgroundColorAnimator.start();

            // Cleared right after the animation starts, so the flag must be set again and the row
            // rebound to flash it again.
            comment.expanded=false;
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives.
        return items==null ? 0 : items.size();
    }
}
