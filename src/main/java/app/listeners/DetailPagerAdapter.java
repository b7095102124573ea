/*
 * Supplies the ViewPager2 pages for DetailActivity2: one PostDetailFragment per post in the
 * PostListView, with each post's id as the item id instead of its position.
 */
package app.listeners;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.model.PostDetail;
import com.zaltenia.activities.DetailActivity2;

import viewmodels.PostListView;

import androidx.fragment.app.Fragment;

import app.feed.PostDetailFragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DetailPagerAdapter extends FragmentStateAdapter {
    public final PostListView dataSource;

    public DetailPagerAdapter(PostListView dataSource, DetailActivity2 activity) {
        super(activity);
        this.dataSource = dataSource;
    }

    @Override
    public Fragment createFragment(int position) {
        return new PostDetailFragment(dataSource.posts.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    /**
     * Using post ids as item ids lets the pager keep a post's fragment when posts change position;
     * containsItem must accept exactly these ids.
     */
    @Override
    public long getItemId(int position) {
        return dataSource.posts.get(position).id;
    }

    @Override
    public boolean containsItem(long itemId) {
        List<PostDetail> posts = dataSource.posts;
        boolean isCollection = posts instanceof Collection;
        boolean found = false;
        // A List is always a Collection, so this test only skips the scan when the list is empty,
        // which returns false.
        if (!isCollection || !posts.isEmpty()) {
            Iterator<PostDetail> iterator = posts.iterator();
            // Scans until an id matches: for ids [5, 9] and itemId 9 the loop stops at the second
            // post and returns true, while itemId 7 runs out of posts and returns false.
            do {
                if (!iterator.hasNext()) {
                    return found;
                }
            } while (iterator.next().id != itemId);
            found = true;
        }
        return found;
    }
}
