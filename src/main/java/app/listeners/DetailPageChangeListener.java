/*
 * Page-change callback for the detail pager. Whenever the user lands on the first or the last
 * page, it sets the activity's requestCode and calls DetailActivity2.loadSwipe with that page's
 * post id.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.zaltenia.activities.DetailActivity2;

public final class DetailPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final DetailActivity2 activity;

    public DetailPageChangeListener(DetailActivity2 detailActivity2) {
        this.activity = detailActivity2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        DetailActivity2 detailActivity2 = this.activity;
        // With a single page, index 0 is also the last index, so the last-page test wins and
        // requestCode becomes 87, not 54.
        if (i == detailActivity2.getViewModel().getCount() - 1 || i == 0) {
            if (i == this.activity.getViewModel().getCount() - 1) {
                this.activity.requestCode = 87;
            } else if (i == 0) {
                this.activity.requestCode = 54;
            }
            DetailActivity2 detailActivity = this.activity;
            DetailActivity2.loadSwipe(detailActivity, detailActivity.getViewModel().posts.get(i).id);
        }
    }
}
