package responses;

import app.model.Category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"categories": [...]}: the categories, or the sub-categories of one.
 */
public class CategoriesResponse {

    @SerializedName("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return this.categories;
    }
}
