/*
 * Shows the latest posts as cards with a title, a Picasso-loaded image and a date.
 * onCreateViewHolder inflates item_latest into a CardViewHolder, and onBindViewHolder fills it and
 * sets a click listener. A tap opens DetailActivity1 with the post's image URL and id, animating
 * the card image as a shared element. The click path casts context to Activity, so the adapter
 * must be built with an Activity.
 */
package app.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PostSummary;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity1;
import com.squareup.picasso.Picasso;

import java.util.List;

import androidx.core.app.ActivityOptionsCompat;

public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * A null list counts as zero rows.
     */
    public List<PostSummary> items;

    public LatestAdapter(Context context, List<PostSummary> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final PostSummary post = items.get(position);
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        // The title is shown in full, with no cut at 30 characters as in ArticleAdapter.
        cardHolder.title.setText(post.getTitle());
        Picasso.get().load(post.getImage()).into(cardHolder.image, null);
        cardHolder.subtitle.setText(post.getDate());
        cardHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, DetailActivity1.class);
                intent.putExtra("imageUrl", post.getImage());
                intent.putExtra("id", post.getId());
                // The transition name comes from the same string resource as ArticleAdapter's, so
                // both lists animate into DetailActivity1 the same way.
                final String transitionName = context.getString(R.string.detail_transition);

                // The cast throws ClassCastException if context is not an Activity.
                final android.os.Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, cardHolder.image, transitionName).toBundle();

                context.startActivity(intent, options);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflate2(parent, R.layout.item_latest, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Caches the card, title, image and date views once per inflated row, so binding does no
     * repeated findViewById lookups.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public AppCompatTextView title;
        public AppCompatImageView image;
        public AppCompatTextView subtitle;

        public CardViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.post_image);
            subtitle = itemView.findViewById(R.id.date);
        }
    }

}
