package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.model.BasePost;

import com.zaltenia.activities.ResultActivity;
import com.zaltenia.application.G;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private ResultActivity search(String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("textToSearch", text);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        AppServer.waitFor(() -> activity.shimmerLayout.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void aTermFindsTheMatchingPostsAndTheSearchIsLogged() throws Exception {
        ResultActivity activity = search("galaxy");
        // the list asks for page 2 itself while its end shows; the empty page ends it
        AppServer.waitFor(() -> activity.currentPage == 2 && !activity.posts.contains(null));

        assertEquals(2, activity.posts.size());
        assertTrue(activity.postsAdapter.loading);
        for (BasePost post : activity.posts) assertTrue(post.title, post.title.contains("Galaxy"));
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
        assertEquals("galaxy", activity.txtSearchedText.getText().toString());
        Map.Entry<String, Bundle> first = G.firebaseAnalytics.events.get(G.firebaseAnalytics.events.size() - 2);
        assertEquals("search", first.getKey());
        assertEquals("galaxy", first.getValue().getString("search_term"));
    }

    @Test
    public void aTermThatMatchesNothingShowsTheNoResultView() throws Exception {
        ResultActivity activity = search("qwzxnothing");

        assertTrue(activity.posts.isEmpty());
        assertEquals(View.VISIBLE, activity.rltvNoResultContainer.getVisibility());
        assertEquals(View.GONE, activity.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheNoInternetViewWhoseRetryLoadsAgain() throws Exception {
        stub.reachable(false);
        ResultActivity activity = search("galaxy");
        assertEquals(View.VISIBLE, activity.rltvContainerNoInternet.getVisibility());

        stub.reachable(true);
        activity.digiApi = AppServer.service();
        activity.btnRetry.performClick();
        AppServer.waitFor(() -> activity.posts.size() == 2);
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
        assertEquals(View.GONE, activity.rltvContainerNoInternet.getVisibility());
    }
}
