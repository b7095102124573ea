package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltenia.activities.LabelsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelsActivityTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
        // label 7 has three seeded posts; four more make a full first page and a second one
        for (int i = 0; i < 4; i++) {
            JsonObject post = stub.server.posts.get(0).deepCopy();
            post.addProperty("id", 900 + i);
            JsonArray labels = new JsonArray();
            labels.add(7);
            post.add("labels", labels);
            stub.server.posts.add(post);
        }
    }

    @After
    public void stop() {
        stub.stop();
    }

    private LabelsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelsActivity.class)
                .putExtra("labelId", 7).putExtra("labelText", "Microsoft");
        return Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
    }

    /** The first page, then the second, which the list asks for itself while its end shows. */
    private static void waitForTwoPages(LabelsActivity activity) throws Exception {
        AppServer.waitFor(() -> activity.page == 2 && activity.posts.size() == 7 && !activity.posts.contains(null));
    }

    @Test
    public void aLabelListsItsPostsPageByPage() throws Exception {
        LabelsActivity activity = open();
        assertEquals("Microsoft", activity.txtSearchedText.getText().toString());
        waitForTwoPages(activity);
        assertEquals(7, activity.posts.stream().map(p -> p.id).distinct().count());
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());

        activity.postsAdapter.loadMoreListener.onLoadMore();
        assertEquals(null, activity.posts.get(7));
        AppServer.waitFor(() -> !activity.posts.contains(null));
        assertEquals("an empty third page ends the list", 7, activity.posts.size());
        assertTrue(activity.postsAdapter.loading);
    }

    @Test
    public void aFailedNextPageLeavesARetryRowThatLoadsItAgain() throws Exception {
        LabelsActivity activity = open();
        waitForTwoPages(activity);
        stub.reachable(false);
        activity.digiApi = AppServer.service();

        activity.postsAdapter.loadMoreListener.onLoadMore();
        AppServer.waitFor(() -> activity.postsAdapter.showProgress);
        assertEquals(8, activity.posts.size());
        assertEquals(null, activity.posts.get(7));
        assertEquals(7, activity.pendingIndex);

        stub.reachable(true);
        activity.digiApi = AppServer.service();
        activity.postsAdapter.footerClickListener.onClick(null);
        assertFalse(activity.postsAdapter.showProgress);
        AppServer.waitFor(() -> !activity.posts.contains(null));
        assertEquals(3, activity.page);
        assertEquals(7, activity.posts.size());
        assertTrue(activity.postsAdapter.loading);
    }
}
