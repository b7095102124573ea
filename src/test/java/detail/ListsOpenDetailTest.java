package detail;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppsFragment;
import app.feed.PostsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltenia.R;
import com.zaltenia.ScreenDriver;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.activities.DetailActivity2;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A tap on a post of the main screen's lists opens its detail: the news feed the pager, the apps list the post screen. */
@RunWith(RobolectricTestRunner.class)
public class ListsOpenDetailTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ScreenDriver.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View row(RecyclerView list, int position) {
        return AppServer.row(list, position).itemView;
    }

    @Test
    public void aTapOnAListedPostOpensItsDetail() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        MainActivity main = ScreenDriver.next(splash, MainActivity.class);
        PostsFragment feed = main.mAllNewsFragment;
        ScreenDriver.waitFor("the feed", () -> feed.posts.size() >= StubServer.PAGE_SIZE);

        row(feed.postsList, 0).findViewById(R.id.item_layout).performClick();
        DetailActivity2 pager = ScreenDriver.next(main, DetailActivity2.class);
        ScreenDriver.waitFor("the pager's first post", () -> pager.getViewModel().getCount() > 0);
        assertTrue(pager.getViewModel().getPostIds().contains((long) feed.posts.get(0).id));

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigationApps);
        AppsFragment apps = main.mThirdFragment;
        ScreenDriver.waitFor("the apps", () -> apps.items.size() > 0);
        row(apps.appsRecycler, 0).findViewById(R.id.item_layout).performClick();
        DetailActivity1 detail = ScreenDriver.next(main, DetailActivity1.class);
        ScreenDriver.waitFor("the app's post", () -> detail.adapter != null);
        assertEquals(apps.items.get(0).getId(), detail.post.id);
    }
}
