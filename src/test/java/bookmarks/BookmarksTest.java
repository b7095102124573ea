package bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zaltenia.ScreenDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.DigiAPI;
import app.account.PostShareSheet;
import app.bookmark.net.ApiClient;
import app.bookmark.net.BookmarkHelper;
import app.feed.PostsFragment;
import app.model.BasePost;
import app.model.CachedImage;
import app.model.PostDetail;
import com.google.gson.JsonElement;
import com.zaltenia.R;
import com.zaltenia.ScreenDriver;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SplashScreenActivity;
import com.zaltenia.activities.BookmarkedActivity;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Bookmarking as a user does it, against the stub server: detail, options sheet, the list, its sync, offline copies. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private StubServer server;
    private Application app;
    private DigiAPI api;

    @Before
    public void logIn() throws Exception {
        server = ScreenDriver.startServer(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api = ApiClient.getService();
        G.setPrefString("apiToken", api.login("demo", "demo1234").execute().body().getData().getToken());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
    }

    /** The demo user's bookmarks as the server keeps them. */
    private List<Integer> serverMarks() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : server.users.get(0).getAsJsonArray("bookmarks")) ids.add(e.getAsInt());
        return ids;
    }

    private static String status(int id) {
        PostDetail row = G.dbHelper.getPost(id);
        return row == null ? null : row.getBookmarkedStatus();
    }

    /** Runs the download service the app started, the way the system would, until its notification shows. */
    private void runDownloads() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundNotificationService.class.getName(), started.getComponent().getClassName());
        BackgroundNotificationService service = Robolectric.buildService(BackgroundNotificationService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the download notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** Every image of the stored posts is recorded with a file that is on disk. */
    private static void assertImagesOnDisk(int atLeast) {
        ArrayList<CachedImage> images = G.dbHelper.query("SELECT  * FROM imageUrls");
        assertTrue("images recorded: " + images.size(), images.size() >= atLeast);
        for (CachedImage image : images) {
            assertTrue(image.getImageUrl(), new File(image.getPathStorage()).isFile());
        }
        assertTrue(G.dbHelper.query("SELECT  * FROM imageUrls WHERE isImageDownloaded = 0").isEmpty());
    }

    private static BookmarkedActivity openList() {
        BookmarkedActivity list = Robolectric.buildActivity(BookmarkedActivity.class).setup().get();
        waitFor("the list to load", () -> list.emptyLayout.getVisibility() == View.VISIBLE || !list.bookmarks.isEmpty());
        return list;
    }

    private static DetailActivity1 openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity1.class).putExtra("id", id);
        DetailActivity1 detail = Robolectric.buildActivity(DetailActivity1.class, intent).setup().get();
        waitFor("post " + id + " to show", () -> detail.adapter != null);
        return detail;
    }

    private static PostShareSheet shownSheet(FragmentActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostShareSheet) return (PostShareSheet) f;
        }
        throw new AssertionError("no options sheet");
    }

    @Test
    public void bookmarkFromDetailIsListedDownloadedAndReadsWithTheServerStopped() {
        DetailActivity1 detail = openDetail(106);
        detail.syncIcon.performClick();

        waitFor("the server to get the bookmark", () -> serverMarks().contains(106));
        waitFor("the row to be synced", () -> "synced".equals(status(106)));
        runDownloads();
        assertImagesOnDisk(3);

        server.stop();
        BookmarkedActivity list = openList();
        assertEquals(1, list.bookmarks.size());
        assertEquals(106, list.bookmarks.get(0).id);
        DetailActivity1 offline = openDetail(106);
        assertEquals(View.VISIBLE, offline.contentLayout.getVisibility());
    }

    @Test
    public void aBookmarkRemovedAndAddedAgainBeforeTheServerAnswersStays() throws Exception {
        DetailActivity1 detail = openDetail(106);
        detail.syncIcon.performClick();
        waitFor("the row to be synced", () -> "synced".equals(status(106)));

        detail.syncIcon.performClick();
        // the server drops it; its answer waits on the main thread while the post is added again
        long end = System.currentTimeMillis() + 10_000;
        while (serverMarks().contains(106) && System.currentTimeMillis() < end) Thread.sleep(10);
        detail.syncIcon.performClick();

        waitFor("the server to get it again", () -> serverMarks().contains(106));
        waitFor("the row to be synced again", () -> "synced".equals(status(106)));
    }

    @Test
    public void bookmarkFromAFeedRowsOptionsSheetStoresTheWholePostForOfflineReading() {
        MainActivity main = ScreenDriver.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), MainActivity.class);
        PostsFragment feed = main.mAllNewsFragment;
        waitFor("the feed", () -> feed.postsList.getChildCount() > 0);
        BasePost row = feed.posts.get(0);
        feed.postsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_button).performClick();
        PostShareSheet sheet = shownSheet(main);
        assertEquals("افزودن به نشان شده\u200cها", sheet.bookmarkText.getText().toString());

        sheet.bookmarkLayout.performClick();

        waitFor("the server to get it", () -> serverMarks().contains(row.id));
        waitFor("the full post to be stored", () -> G.dbHelper.getPost(row.id).getContentNodes() != null);
        runDownloads();
        assertImagesOnDisk(2);
        BookmarkedActivity list = openList();
        assertEquals(row.id, list.bookmarks.get(0).id);

        server.stop();
        DetailActivity1 offline = openDetail(row.id);
        assertEquals(View.VISIBLE, offline.contentLayout.getVisibility());
    }

    @Test
    public void unbookmarkFromTheListSheetRemovesItHereAndOnTheServer() throws Exception {
        api.getPost(101).execute().body().getPost().saveBookmark("synced");
        BookmarkedActivity list = openList();
        assertEquals(1, list.bookmarks.size());
        PostsAdapter.showBookmarkSheet(list.postsAdapter, list.bookmarks.get(0));
        PostShareSheet sheet = shownSheet(list);
        assertEquals("حذف از نشان شده\u200cها", sheet.bookmarkText.getText().toString());

        sheet.bookmarkLayout.performClick();

        waitFor("the list to drop it", () -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(list.bookmarks.isEmpty());
        waitFor("the server to drop it", () -> !serverMarks().contains(101));
        waitFor("the row to go", () -> status(101) == null);
    }

    @Test
    public void theSheetCopiesAndSharesThePostsLink() throws Exception {
        api.getPost(101).execute().body().getPost().saveBookmark("synced");
        BookmarkedActivity list = openList();
        BasePost post = list.bookmarks.get(0);
        PostsAdapter.showBookmarkSheet(list.postsAdapter, post);
        shownSheet(list).copyLinkLayout.performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.title + "\n" + post.link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PostsAdapter.showBookmarkSheet(list.postsAdapter, post);
        shownSheet(list).shareLayout.performClick();

        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(post.link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void syncSendsTheOfflineChangesAndStoresWhatTheServerHas() throws Exception {
        // 103 was bookmarked and 105 un-bookmarked while the server could not be reached.
        api.getPost(103).execute().body().getPost().saveBookmark("addOffline");
        PostDetail removed = api.getPost(105).execute().body().getPost();
        removed.saveBookmark("synced");
        removed.markDeletedOffline();
        BookmarkedActivity list = openList();
        assertEquals(1, list.bookmarks.size());

        list.menuButton.performClick();

        waitFor("the list to show the server's bookmarks", () -> list.bookmarks.size() == 2);
        assertEquals(1, server.bookmarkSyncs.size());
        assertTrue(server.bookmarkSyncs.get(0).getAsJsonObject("add").has("103"));
        assertTrue(server.bookmarkSyncs.get(0).getAsJsonObject("delete").has("105"));
        assertEquals(List.of(101, 103), serverMarks());
        assertEquals("synced", status(101));
        assertEquals("synced", status(103));
        assertNull(status(105));
    }

    @Test
    public void withoutTheServerChangesWaitForTheSync() {
        server.stop();
        BookmarkedActivity list = openList();
        BasePost post = new BasePost();
        post.id = 104;
        post.title = "پست";
        post.image = "";
        post.authorAvatar = "";
        View root = list.findViewById(R.id.frameContainer);

        BookmarkHelper.toggleBookmark(list, ApiClient.getService(), post, list.menuButton, root, false);
        assertEquals("addOffline", status(104));

        BookmarkHelper.toggleBookmark(list, ApiClient.getService(), post, list.menuButton, root, false);
        list.loadBookmarks();
        waitFor("the list to reload", () -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("deleteOffline", status(104));
    }
}
