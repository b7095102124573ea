/*
 * Recolours the three post detail toolbar icons as the app bar scrolls. They turn white once the
 * bar is fully collapsed and take the fragment's cover-derived tintColor otherwise.
 */
package app.feed;

import com.zaltenia.R;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PostDetailFragment fragment;

    public AppBarOffsetListener(PostDetailFragment postDetailFragment) {
        fragment = postDetailFragment;
    }

    @Override

    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as collapsed when the offset reaches the scroll range. With a range of
        // 300, an offset of -300 gives 300 >= 300 and white icons, while -299 keeps tintColor.
        if (Math.abs(verticalOffset) >= fragment.appBar.getTotalScrollRange()) {
            // Collapsed
            int color = androidx.core.content.ContextCompat.getColor(fragment.requireActivity(), R.color.white);
            fragment.backIcon.setColorFilter(color);
            fragment.syncIcon.setColorFilter(color);
            fragment.shareIcon.setColorFilter(color);

        } else {
            // Expanded
            fragment.backIcon.setColorFilter(fragment.tintColor);
            fragment.syncIcon.setColorFilter(fragment.tintColor);
            fragment.shareIcon.setColorFilter(fragment.tintColor);
        }
    }
}
