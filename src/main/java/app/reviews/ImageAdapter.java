/*
 * Shows post images in a RecyclerView and opens a tapped image fullscreen through
 * FullscreenClickListener. Every position reports view type 64, and onCreateViewHolder builds an
 * ImageViewHolder only for that type. Each bind loads the URL with Picasso and attaches a listener
 * carrying that URL. The adapter's clickable flag, read through the holder's outer field, decides
 * whether taps open anything.
 */
package app.reviews;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PostImage;

import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RuntimePermissionsActivity activity;
    public List<PostImage> images;
    /**
     * Read by FullscreenClickListener at tap time; true makes taps do nothing.
     */
    public boolean clickable = false;

    public ImageAdapter(RuntimePermissionsActivity activity, List<PostImage> postImages, boolean clickable) {
        this.activity = activity;
        this.images = postImages;
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        // No null check here, unlike the other adapters, so the image list must be non-null.
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            final String imageUrl = images.get(position).getImage();

            imageViewHolder.setUp(imageUrl);
            imageViewHolder.image.setOnClickListener(new FullscreenClickListener(imageViewHolder, imageUrl));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns 64 for every position, so this branch is always taken; any other
        // type would return null, which RecyclerView doesn't accept.
        if (viewType == 64) {
            final View view = ViewInflater.inflate2(parent, R.layout.item_images, parent, false);
            return new ImageViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 64;
    }

    /**
     * Inner holder; outer gives its click listener the adapter's activity and clickable flag.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageAdapter outer = ImageAdapter.this;

        public AppCompatImageView image;

        public ImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.post_detail_thumbnail);
        }

        void setUp(String imageUrl) {
            // Picasso replaces any earlier load for this ImageView, so a recycled row shows the
            // new URL's image.
            Picasso.get().load(imageUrl).into(image, null);
        }
    }
}
