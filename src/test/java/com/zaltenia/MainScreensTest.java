package com.zaltenia;

import static com.zaltenia.ScreenDriver.next;
import static com.zaltenia.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import adapters.CategoriesPagerAdapter;
import app.bookmark.net.ApiClient;
import app.feed.AppsFragment;
import app.feed.CategoriesFragment;
import app.feed.PostsFragment;
import app.feed.PostsFragment2;
import app.feed.PostsFragment3;
import app.model.BasePost;
import app.model.Post;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltenia.activities.CategoriesActivity;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.ServerRepairActivity;
import com.zaltenia.activities.SplashScreenActivity;
import com.google.android.material.textview.MaterialTextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/** The launcher and the main screen's tabs against the stub server, as a person would use them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ScreenDriver.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity openMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        waitFor("the first page of posts", () -> main.mAllNewsFragment.posts.size() >= StubServer.PAGE_SIZE);
        return main;
    }

    /** Titles of the server's posts that match, in the order it lists them (newest first). */
    private List<String> serverTitles(Predicate<JsonObject> which) {
        return server.posts.stream().filter(which).map(p -> p.get("title").getAsString()).collect(Collectors.toList());
    }

    private static List<String> titles(List<? extends BasePost> posts) {
        List<String> titles = new ArrayList<>();
        for (BasePost p : posts) if (p != null) titles.add(p.title);
        return titles;
    }

    private static boolean inCategory(JsonObject post, int id) {
        for (JsonElement e : post.getAsJsonArray("categories")) if (e.getAsInt() == id) return true;
        return false;
    }

    @Test
    public void splashOpensTheMainScreenListingTheServersPosts() {
        PostsFragment feed = openMain().mAllNewsFragment;

        assertEquals(serverTitles(p -> true).subList(0, StubServer.PAGE_SIZE), titles(feed.posts).subList(0, StubServer.PAGE_SIZE));
        assertEquals(View.VISIBLE, feed.postsList.getVisibility());
        assertTrue("rows are shown", feed.postsList.getChildCount() > 0);
    }

    @Test
    public void leavingTheSplashWhileItAsksAndComingBackOpensOneMainScreen() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().stop().restart().start().resume();

        waitFor("the main screen", () -> splash.get().isFinishing());
        OkHttpClient client = (OkHttpClient) ApiClient.retrofit.callFactory();
        waitFor("the server's answers", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void anOfferedUpdateShowsItsDialogAndTheFeedStillLoads() {
        server.settings.addProperty("latest_version", "2049000");
        PostsFragment feed = openMain().mAllNewsFragment;

        assertTrue(feed.dialog.isShowing());
        assertEquals(server.settings.get("update_message").getAsString(),
                ((TextView) feed.dialog.findViewById(R.id.txtMessage)).getText().toString());
        feed.dialog.findViewById(R.id.btnUpdateLater).performClick();
        assertFalse(feed.dialog.isShowing());
    }

    @Test
    public void eachTabListsWhatTheServerHolds() {
        MainActivity main = openMain();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);

        tabs.setSelectedItemId(R.id.navigationCategories);
        CategoriesFragment categories = main.mSecondFragment;
        waitFor("the categories", () -> categories.getCategories().size() > 0);
        assertEquals(server.categories.stream().filter(c -> c.get("parent").getAsInt() == 0).count(), categories.getCategories().size());

        tabs.setSelectedItemId(R.id.navigationApps);
        AppsFragment apps = main.mThirdFragment;
        waitFor("the apps", () -> apps.items.size() > 0);
        assertEquals(serverTitles(p -> p.get("type").getAsString().equals("app")),
                apps.items.stream().filter(Objects::nonNull).map(Post::getTitle).collect(Collectors.toList()));

        tabs.setSelectedItemId(R.id.navigationPosts2);
        PostsFragment3 second = main.mFourthFragment;
        waitFor("the second feed", () -> second.getPosts().size() > 0);
        assertEquals(serverTitles(p -> p.get("type").getAsString().equals("review")), titles(second.getPosts()));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() {
        PostsFragment feed = openMain().mAllNewsFragment;
        List<String> all = serverTitles(p -> true);

        for (int page = 2; page <= 3; page++) {
            String first = all.get((page - 1) * StubServer.PAGE_SIZE);
            feed.postsList.scrollToPosition(feed.posts.size() - 1);
            waitFor("page " + page, () -> titles(feed.posts).contains(first));
        }
        assertEquals(all, titles(feed.posts).subList(0, all.size()));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        PostsFragment feed = openMain().mAllNewsFragment;
        // the list has asked for its second page by itself; let that answer land first
        waitFor("the second page", () -> feed.page >= 2 && !feed.posts.contains(null));
        JsonObject fresh = server.posts.get(0).deepCopy();
        fresh.addProperty("id", 999);
        fresh.addProperty("title", "Fresh post");
        server.posts.add(0, fresh);

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        feed.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipeRefresh)).onRefresh();

        waitFor("the refreshed list", () -> !feed.swipeRefresh.isRefreshing());
        assertEquals(serverTitles(p -> true).subList(0, StubServer.PAGE_SIZE), titles(feed.posts).subList(0, StubServer.PAGE_SIZE));
    }

    @Test
    public void withTheServerDownTheSplashOffersRetryWhichLoadsOnceItIsBack() throws Exception {
        int port = server.port();
        server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor("the retry button", () -> splash.btnRetry.getVisibility() == View.VISIBLE);

        server = StubServer.start(port);
        splash.btnRetry.performClick();
        MainActivity main = next(splash, MainActivity.class);
        waitFor("the posts", () -> main.mAllNewsFragment.posts.size() >= StubServer.PAGE_SIZE);
    }

    @Test
    public void withTheServerDownATabShowsItsRetryViewWhichLoadsOnceItIsBack() throws Exception {
        MainActivity main = openMain();
        int port = server.port();
        server.stop();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigationPosts2);
        PostsFragment3 second = main.mFourthFragment;
        waitFor("the no-internet view", () -> second.noInternetLayout.getVisibility() == View.VISIBLE);

        server = StubServer.start(port);
        second.retryButton.performClick();
        waitFor("the posts", () -> second.getPosts().size() > 0);
        assertEquals(View.VISIBLE, second.postsRecycler.getVisibility());
    }

    @Test
    public void underRepairTheSplashOpensTheRepairScreen() {
        server.underRepair = true;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ServerRepairActivity repair = next(splash, ServerRepairActivity.class);

        assertEquals(server.serverStatus.get("title").getAsString(), ((MaterialTextView) repair.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void aCategoryOpensItsSubCategoryTabsWithTheirPosts() {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigationCategories);
        CategoriesFragment categories = main.mSecondFragment;
        waitFor("the categories", () -> categories.categoriesRecycler.getChildCount() > 0);
        int id = categories.getCategories().get(0).getId();
        long subCategories = server.categories.stream().filter(c -> c.get("parent").getAsInt() == id).count();

        categories.categoriesRecycler.getChildAt(0).performClick();
        CategoriesActivity screen = next(main, CategoriesActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitFor("the tabs", () -> tabs.getTabCount() > 0);
        assertEquals(subCategories + 1, tabs.getTabCount());

        ViewPager pager = screen.findViewById(R.id.viewPager);
        PostsFragment2 page = (PostsFragment2) ((CategoriesPagerAdapter) pager.getAdapter()).fragments.get(pager.getCurrentItem());
        waitFor("the category's posts", () -> page.posts.size() > 0);
        List<String> expected = serverTitles(p -> inCategory(p, id));
        assertEquals(expected.subList(0, Math.min(expected.size(), StubServer.PAGE_SIZE)), titles(page.posts));
    }
}
