package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltenia.activities.LabelsActivity;

import api.DigiAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelsActivityTest {
    private BrowseServer stub;

    @Before
    public void start() throws Exception {
        stub = new BrowseServer();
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

    @Test
    public void aLabelListsItsPostsPageByPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelsActivity.class)
                .putExtra("labelId", 7).putExtra("labelText", "Microsoft");
        LabelsActivity activity = Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
        BrowseServer.waitFor(() -> activity.shimmerLayout.getVisibility() == View.GONE);
        assertEquals(5, activity.posts.size());
        assertEquals("Microsoft", activity.txtSearchedText.getText().toString());

        activity.postsAdapter.loadMoreListener.onLoadMore();
        assertTrue(activity.posts.contains(null));
        BrowseServer.waitFor(() -> activity.posts.size() == 7 && !activity.posts.contains(null));
        assertEquals(2, activity.page);

        activity.postsAdapter.loadMoreListener.onLoadMore();
        BrowseServer.waitFor(() -> !activity.posts.contains(null));
        assertEquals("an empty page ends the list", 7, activity.posts.size());
        assertTrue(activity.postsAdapter.loading);
    }

    @Test
    public void aFailedNextPageLeavesARetryRowThatLoadsItAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelsActivity.class)
                .putExtra("labelId", 7).putExtra("labelText", "Microsoft");
        LabelsActivity activity = Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
        BrowseServer.waitFor(() -> activity.shimmerLayout.getVisibility() == View.GONE);
        DigiAPI live = activity.digiApi;
        activity.digiApi = BrowseServer.unreachable();

        activity.postsAdapter.loadMoreListener.onLoadMore();
        BrowseServer.waitFor(() -> activity.postsAdapter.showProgress);
        assertEquals(6, activity.posts.size());
        assertEquals(5, activity.pendingIndex);

        activity.digiApi = live;
        activity.postsAdapter.footerClickListener.onClick(null);
        assertFalse(activity.postsAdapter.showProgress);
        BrowseServer.waitFor(() -> activity.posts.size() == 7 && !activity.posts.contains(null));
    }
}
