package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zaltenia.application.G;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.PostDetail;

/**
 * Bookmarks kept in the app's SQLite database, through G.dbHelper as G.onCreate opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDatabaseTest {

    private static PostDetail post() {
        return new Gson().fromJson("{\"id\":7,\"title\":\"Post\",\"image\":\"http://127.0.0.1/cover.jpg\","
                + "\"author_avatar\":\"\",\"labels\":[{\"id\":3,\"title\":\"Label\"}],"
                + "\"content\":[{\"type\":\"img\",\"atts\":{\"src\":\"http://127.0.0.1/body.jpg\"}}]}", PostDetail.class);
    }

    @Test
    public void bookmarkIsStoredAndReadBack() {
        post().saveBookmark("addOffline");

        PostDetail stored = G.dbHelper.getPost(7);
        assertEquals("Post", stored.title);
        assertEquals("addOffline", stored.getBookmarkedStatus());
        assertEquals("Label", stored.getLabels().get(0).getTitle());
        assertEquals("img", stored.getContentNodes().get(0).type);
        // its images are queued for download
        assertNotNull(G.dbHelper.getCachedImage("http://127.0.0.1/body.jpg"));
        assertEquals(2, G.dbHelper.query("SELECT  * FROM imageUrls WHERE isImageDownloaded = 0").size());
    }

    @Test
    public void bookmarkDeletedOfflineLeavesTheListAndAwaitsSync() throws Exception {
        PostDetail post = post();
        post.saveBookmark("synced");
        post.markDeletedOffline();

        assertEquals(0, G.dbHelper.query("SELECT  * FROM tblBookmarked WHERE bookmarkStatus = \"synced\" OR bookmarkStatus = \"addOffline\"", true).size());
        assertTrue(new JSONObject(G.dbHelper.getOfflineData("deleteOffline")).has("7"));
    }
}
