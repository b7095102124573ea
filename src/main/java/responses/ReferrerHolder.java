package responses;

import app.model.Label;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The labels (tags) offered on the search screen: {"labels": [{"id", "title", "posts_count"}]}.
 */
public class ReferrerHolder {

    @SerializedName("labels")
    private List<Label> referrers;

    public List<Label> getReferrers() {
        return this.referrers;
    }
}
