/*
 * Lists categories with an icon, a title and a formatted post count, and opens CategoriesActivity
 * for the tapped category. onCreateViewHolder inflates item_category into a CategoryViewHolder,
 * and onBindViewHolder calls its setUp and attaches a new CategoryClickListener. The holder is an
 * inner class, so CategoryClickListener reaches the adapter's activity through the holder's outer
 * field.
 */
package app.reviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    public AppCompatActivity activity;
    public List<Category> categories;

    public CategoryAdapter(AppCompatActivity activity, List<Category> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null category list counts as zero rows.
        if (categories == null)
            return 0;

        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        final Category category = categories.get(position);

        categoryHolder.setUp(category);
        // A fresh listener per bind carries this row's category, so a recycled row never opens the
        // category it showed before.
        categoryHolder.layout.setOnClickListener(new CategoryClickListener(categoryHolder, category));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = ViewInflater.inflate2(parent, R.layout.item_category, parent, false);
        return new CategoryViewHolder(v);
    }

    /**
     * Non-static, so every holder is tied to the adapter that created it, and its outer field is
     * how the click listener reaches the activity.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final CategoryAdapter outer = CategoryAdapter.this;

        public LinearLayout layout;
        public AppCompatImageView image;
        public MaterialTextView title;
        public MaterialTextView subtitle;

        public CategoryViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.category_thumbnail);
            title = v.findViewById(R.id.category_title);
            subtitle = v.findViewById(R.id.category_post_count);
            layout = v.findViewById(R.id.category_layout);
        }

        void setUp(Category category) {
            Picasso.get().load(category.getIcon()).into(image, null);
            title.setText(category.getTitle());
            // Formats the post count with Utility.formatArabicNumber and appends a fixed suffix;
            // String.valueOf makes the concatenation work whatever type that formatter returns.
            subtitle.setText(String.valueOf(Utility.formatArabicNumber(category.getPostsCount())) + " پست");
        }
    }
}
