package app.listeners;

import android.view.View;

import com.zaltenia.activities.DetailActivity1;

/**
 * Retry button of the detail's error layout: loads the post again.
 */
public class DetailLinkClickListener implements View.OnClickListener {
    public final DetailActivity1 activity;

    public DetailLinkClickListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPost(null);
    }
}
