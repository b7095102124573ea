package app.listeners;

import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.AppsFragment;
import app.feed.PostsFragment;
import app.feed.PostsFragment2;

import com.zaltenia.R;
import com.zaltenia.activities.LabelsActivity;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.ResultActivity;
import com.zaltenia.utils.Utility;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * One class for the main screen's tab switch and the lists' pull-to-refresh; kind is set by the
 * matching constructor and picks the target's cast.
 */
public final class SwitchCallback implements BottomNavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    public SwitchCallback(MainActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public SwitchCallback(PostsFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public SwitchCallback(AppsFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public SwitchCallback(PostsFragment2 target) {
        this.kind = 3;
        this.target = target;
    }

    public SwitchCallback(ResultActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public SwitchCallback(LabelsActivity target) {
        this.kind = 5;
        this.target = target;
    }

    /**
     * Shows the tab's fragment; the main screen keeps one instance of each, so a tab keeps its
     * list when it comes back.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) this.target;
        switch (item.getItemId()) {
            case R.id.navigationPosts:
                activity.currentFragment = activity.mAllNewsFragment;
                break;
            case R.id.navigationCategories:
                activity.currentFragment = activity.mSecondFragment;
                break;
            case R.id.navigationApps:
                activity.currentFragment = activity.mThirdFragment;
                break;
            default:
                activity.currentFragment = activity.mFourthFragment;
                break;
        }
        Utility.addFragment(activity, activity.currentFragment, R.id.frame_container);
        return true;
    }

    /**
     * Pull-to-refresh: the list asks for its first page again; the response replaces the list.
     */
    @Override
    public void onRefresh() {
        switch (this.kind) {
            case 1: {
                PostsFragment fragment = (PostsFragment) this.target;
                fragment.page = 1;
                fragment.loadPosts();
                break;
            }
            case 2: {
                AppsFragment fragment = (AppsFragment) this.target;
                fragment.page = 1;
                fragment.fetchApps();
                break;
            }
            case 3: {
                PostsFragment2 fragment = (PostsFragment2) this.target;
                fragment.page = 1;
                fragment.loadPosts();
                break;
            }
            case 4: {
                ResultActivity activity = (ResultActivity) this.target;
                activity.currentPage = 1;
                activity.loadResults();
                break;
            }
            default: {
                LabelsActivity activity = (LabelsActivity) this.target;
                activity.page = 1;
                activity.loadPosts();
                break;
            }
        }
    }
}
