package detail;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import app.feed.PostDetailFragment;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The swipe pager: the first post, its neighbours from the server, a swipe to the next one. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivity2Test {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private static PostDetailFragment page(DetailActivity2 activity, ViewPager2 pager) {
        long id = activity.getViewModel().posts.get(pager.getCurrentItem()).id;
        return (PostDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + id);
    }

    @Test
    public void swipingGoesFromThePostToItsNeighbour() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity2.class).putExtra("id", 104);
        DetailActivity2 activity = Robolectric.buildActivity(DetailActivity2.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        AppServer.waitFor(() -> activity.getViewModel().getCount() == 3);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frameContainer).getVisibility());

        AppServer.waitFor(() -> page(activity, pager) != null && page(activity, pager).detailAdapter != null);
        assertEquals(104, page(activity, pager).post.id);

        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        AppServer.waitFor(() -> page(activity, pager) != null && page(activity, pager).detailAdapter != null);
        PostDetailFragment next = page(activity, pager);
        assertNotEquals(104, next.post.id);
        assertEquals(View.VISIBLE, next.contentLayout.getVisibility());
        assertTrue(next.detailAdapter.getItemCount() > 8);
    }

    @Test
    public void turningTheScreenKeepsThePagesPost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity2.class).putExtra("id", 104);
        ActivityController<DetailActivity2> controller = Robolectric.buildActivity(DetailActivity2.class, intent).setup();
        ViewPager2 pager = controller.get().findViewById(R.id.viewPager);
        AppServer.waitFor(() -> page(controller.get(), pager) != null && page(controller.get(), pager).detailAdapter != null);

        controller.recreate();
        PostDetailFragment restored = (PostDetailFragment) controller.get().getSupportFragmentManager().findFragmentByTag("f104");
        assertEquals(104, restored.post.id);
        assertTrue(restored.getView() != null);
    }
}
