package app.listeners;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity1;

/**
 * Tints the detail's top icons white once the app bar is collapsed, and back to the cover's tint
 * otherwise (as app.feed.AppBarOffsetListener does for the pager's pages).
 */
public class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    public final DetailActivity1 activity;

    public AppBarOffsetListener2(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) >= activity.appBar.getTotalScrollRange()) {
            DetailActivity1.applyIconTint(activity, ContextCompat.getColor(activity, R.color.white));
        } else {
            DetailActivity1.applyIconTint(activity, activity.iconColor);
        }
    }
}
