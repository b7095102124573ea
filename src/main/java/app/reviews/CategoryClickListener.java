/*
 * Opens CategoriesActivity for one category, using the activity reached through the holder's
 * adapter.
 */
package app.reviews;

import android.content.Intent;
import android.view.View;

import app.model.Category;

import com.zaltenia.activities.CategoriesActivity;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter.CategoryViewHolder holder;
    public final Category category;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder categoryViewHolder, Category category) {
        this.holder = categoryViewHolder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(holder.outer.activity, CategoriesActivity.class);
        // This putExtra overload compiles only because Category is Parcelable or Serializable, so
        // it can travel in the Intent.
        intent.putExtra("category", category);

        holder.outer.activity.startActivity(intent);
    }

}
