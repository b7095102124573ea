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

    private LabelsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelsActivity.class)
                .putExtra("labelId", 7).putExtra("labelText", "Microsoft");
        return Robolectric.buildActivity(LabelsActivity.class, intent).setup().get();
    }

    @Test
    public void aLabelListsItsPostsPageByPage() throws Exception {
        LabelsActivity activity = open();
        assertEquals("Microsoft", activity.txtSearchedText.getText().toString());

        // The list asks for the next page itself while its end shows: page 2, then page 3, empty,
        // ends the list.
        BrowseServer.waitFor(() -> activity.page == 3 && !activity.posts.contains(null));
        assertEquals(7, activity.posts.size());
        assertEquals(7, activity.posts.stream().map(p -> p.id).distinct().count());
        assertTrue(activity.postsAdapter.loading);
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void aFailedNextPageLeavesARetryRowThatLoadsItAgain() throws Exception {
        LabelsActivity activity = open();
        stub.reachable(false);
        activity.digiApi = BrowseServer.service();

        BrowseServer.waitFor(() -> activity.postsAdapter.showProgress);
        assertEquals(2, activity.page);
        assertEquals(6, activity.posts.size());
        assertEquals(null, activity.posts.get(5));
        assertEquals(5, activity.pendingIndex);

        stub.reachable(true);
        activity.digiApi = BrowseServer.service();
        activity.postsAdapter.footerClickListener.onClick(null);
        assertFalse(activity.postsAdapter.showProgress);
        BrowseServer.waitFor(() -> activity.page == 3 && !activity.posts.contains(null));
        assertEquals(7, activity.posts.size());
    }
}
