/*
 * One listener class serves four screens. The constructor that is called fixes kind (0 for the
 * categories activity, 1 for PostsFragment, 2 for AppsFragment, 3 for PostsFragment3) and stores
 * that screen in target. onOffsetChanged then casts target back according to kind and sets the
 * elevation of that screen's app bar.
 */
package app.listeners;

import app.feed.AppsFragment;
import app.feed.PostsFragment;
import app.feed.PostsFragment3;
import com.zaltenia.activities.CategoriesActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Raises the app bar while the content is scrolled and lowers it again at the top.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Held as Object because the four screen types share no common type here; kind tells which
     * cast is valid.
     */
    public final Object target;
    public final int kind;

    public AppBarOffsetListener(CategoriesActivity target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        switch (this.kind) {
            case 0: {
                CategoriesActivity activity = (CategoriesActivity) this.target;
                // AppBarLayout reports 0 when fully expanded and negative values as it scrolls up,
                // so any negative offset raises the bar to 16.
                if (offset < 0) {
                    activity.appbar.setElevation(16.0F);
                } else if (offset == 0) {
                    activity.appbar.setElevation(0.0F);
                }
                break;
            }
            case 1: {
                PostsFragment fragment = (PostsFragment) this.target;
                int scrollOffset = fragment.postsList.computeVerticalScrollOffset();
                if (offset < 0) {
                    fragment.appbar.setElevation(16.0F);
                } else if (offset == 0 && scrollOffset == 0) {
                    fragment.appbar.setElevation(0.0F);
                }
                break;
            }
            case 2: {
                AppsFragment fragment = (AppsFragment) this.target;
                int scrollOffset = fragment.appsRecycler.computeVerticalScrollOffset();
                if (offset < 0) {
                    fragment.appBar.setElevation(16.0F);
                } else if (offset == 0 && scrollOffset == 0) {
                    fragment.appBar.setElevation(0.0F);
                }
                break;
            }
            // Reached for kind 3, the only other value a constructor sets.
            default: {
                PostsFragment3 fragment = (PostsFragment3) this.target;
                int scrollOffset = fragment.postsRecycler.computeVerticalScrollOffset();
                if (offset < 0) {
                    fragment.appBar.setElevation(16.0F);
                } else if (offset == 0 && scrollOffset == 0) {
                    fragment.appBar.setElevation(0.0F);
                }
                break;
            }
        }
    }

    public AppBarOffsetListener(PostsFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public AppBarOffsetListener(AppsFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public AppBarOffsetListener(PostsFragment3 target) {
        this.kind = 3;
        this.target = target;
    }
}
