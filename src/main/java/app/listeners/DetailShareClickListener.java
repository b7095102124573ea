/*
 * Click listener that shares the current post's title, short link and id as text through
 * Utility.shareContent, tagged detailPost.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.utils.Utility;

public class DetailShareClickListener implements View.OnClickListener {
    public final DetailActivity1 activity;

    public DetailShareClickListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click before post is set does nothing.
        if (activity.post != null) {
            Utility.shareContent(activity, activity.post.title, activity.post.shortlink, activity.post.id + "", "detailPost");
        }
    }
}
