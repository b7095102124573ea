/*
 * Shows related posts as cards in a RecyclerView, one card per RelatedPost, with a shortened title
 * and a Picasso-loaded image. onCreateViewHolder inflates item_related into a CardViewHolder, and
 * onBindViewHolder fills it and sets a click listener. A tap opens DetailActivity1 with the post's
 * image URL and id, animating the card image into the next screen as a shared element. The click
 * path casts context to Activity, so the adapter must be built with an Activity.
 */
package app.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RelatedPost;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity1;
import com.squareup.picasso.Picasso;

import java.util.List;

import androidx.core.app.ActivityOptionsCompat;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly on each count and bind; a null list shows as an empty list rather than
     * failing.
     */
    public List<RelatedPost> items;
    public Context context;

    public ArticleAdapter(Context context, List<RelatedPost> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RelatedPost item = items.get(position);

        final CardViewHolder cardHolder = (CardViewHolder) holder;
        // Titles of 30 or more characters are cut: a 45-character title, or one of exactly 30,
        // becomes its first 30 characters plus " ...", while a 29-character title is shown whole.
        if (item.getTitle().length() < 30) {
            cardHolder.title.setText(item.getTitle());
        } else {
            cardHolder.title.setText(item.getTitle().substring(0, 30) + " ...");
        }
        // Picasso loads the image asynchronously into the recycled ImageView, so a reused card
        // gets this row's image rather than the previous one.
        Picasso.get().load(item.getImage()).into(cardHolder.image, null);
        cardHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity1.class);
                intent.putExtra("imageUrl", item.getImage());
                intent.putExtra("id", item.getId());
                // The transition name comes from a string resource, so the target screen must give
                // its shared view the same name for the animation to match.
                String transitionName = context.getString(R.string.detail_transition);


                // The cast throws ClassCastException if context is not an Activity, for example an
                // application context.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, cardHolder.image, transitionName).toBundle();

                context.startActivity(intent, bundle);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflate2(parent, R.layout.item_related, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Caches the card, title and image views once per inflated row, so binding does no repeated
     * findViewById lookups.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public AppCompatTextView title;
        public AppCompatImageView image;

        public CardViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.post_image);
        }
    }
}
