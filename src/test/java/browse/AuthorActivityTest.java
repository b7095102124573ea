package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.model.BasePost;

import com.zaltenia.activities.AuthorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void anAuthorsPageShowsTheAuthorTheirLinksAndTheirPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class)
                .putExtra("authorId_ddhhaiq", 1);
        AuthorActivity activity = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        // the list asks for page 2 itself while its end shows; the empty page ends it
        AppServer.waitFor(() -> activity.page == 2 && !activity.posts.contains(null));

        assertEquals("سارا احمدی", activity.nameView.getText().toString());
        assertEquals(" (٤ پست)", activity.postCountView.getText().toString());
        assertEquals(4, activity.posts.size());
        for (BasePost post : activity.posts) assertEquals(1, post.authorId);
        assertEquals(View.VISIBLE, activity.appBar.getVisibility());

        activity.linkOneIcon.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/social/instagram/sara"));
    }
}
