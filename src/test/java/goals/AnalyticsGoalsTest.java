package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;
import com.zaltenia.AppServer;
import com.zaltenia.ProcessStart;
import com.zaltenia.R;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SearchActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponentImpl;
import app.feed.PostsFragment;
import co.brimevio.plus.analytics.AnalyticsComponent;
import co.brimevio.plus.analytics.messages.downstream.GoalsMessage;
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage;
import co.brimevio.plus.analytics.messages.upstream.SessionInfoMessage;
import co.brimevio.plus.fcm.FcmService;

/**
 * The push SDK's analytics from the app's start (the manifest's providers with the real Application G): goals the
 * push server sends are kept and reached on the main screen's own tabs and buttons; the main screen's tabs make the
 * session's flow, which goes upstream once the app has stayed in the background past the threshold. Google's side
 * is played through the SDK's messaging service; an upstream message is seen where Firebase Messaging's send puts
 * it, its broadcast to Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGoalsTest {
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private static final String POSTS_FRAGMENT = "{\"name\":\"frame_container\",\"id\":\"PostsFragment\"}";
    private static final String GOALS = "{"
            + "\"fragment_reach\":[{\"name\":\"posts-tab\",\"activity\":\"MainActivity\",\"fragment\":" + POSTS_FRAGMENT
            + ",\"funnel\":[\"PostsFragment\"],\"view_goals\":[{\"type\":\"text_view\",\"id\":\"no_internet_containerText\","
            + "\"activity\":\"MainActivity\",\"fragment\":{\"name\":\"frame_container\",\"id\":\"CategoriesFragment\"}}]}],"
            + "\"button_click\":[{\"name\":\"retry-posts\",\"activity\":\"MainActivity\",\"button_id\":\"bt_retry\",\"fragment\":"
            + POSTS_FRAGMENT + ",\"view_goals\":[{\"type\":\"text_view\",\"id\":\"no_internet_containerText\",\"activity\":\"MainActivity\","
            + "\"fragment\":" + POSTS_FRAGMENT + "}]}],"
            + "\"activity_reach\":[{\"name\":\"search-screen\",\"activity\":\"SearchActivity\"}]}";

    private Application app;
    private AppComponentImpl component;
    private AnalyticsComponent analytics;
    private FcmService service;
    private AppServer server;

    @Before
    public void startProcess() throws Exception {
        ProcessStart.installContentProviders();
        app = RuntimeEnvironment.getApplication();
        component = AppComponentImpl.getInstance();
        analytics = AnalyticsComponent.getInstance();
        service = Robolectric.buildService(FcmService.class).create().get();
        server = new AppServer();
    }

    /** The process ends: FileProvider keeps the paths of this process's files in a static cache. */
    @After
    public void endProcess() throws Exception {
        server.stop();
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main thread (where the SDK and WorkManager keep their state) until the condition holds. */
    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        waitFor(what, millis, Duration.ZERO, condition);
    }

    /** The same, moving the main thread's clock on by step each time (for work scheduled with a delay). */
    private static void waitFor(String what, long millis, Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The upstream messages of one type that Firebase Messaging's send handed to Google Play services so far. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sent(int type) {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            Bundle data = intent.getExtras();
            if (!"com.google.android.gcm.intent.SEND".equals(intent.getAction()) || data.getString("t" + type) == null) continue;
            try {
                messages.addAll((List<Map<String, Object>>) MOSHI.adapter(Object.class).fromJson(data.getString("t" + type)));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return messages;
    }

    private List<Map<String, Object>> goalsReached(String name) {
        List<Map<String, Object>> reached = new ArrayList<>();
        for (Map<String, Object> message : sent(GoalReachedMessage.TYPE)) {
            if (name.equals(message.get("name"))) reached.add(message);
        }
        return reached;
    }

    private void receiveGoals() {
        Bundle data = new Bundle();
        data.putString("t" + GoalsMessage.TYPE, GOALS);
        data.putString("google.message_id", "goals-1");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void selectTab(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedGoalsAreReachedOnTheMainScreensTabAndButtonAndTheButtonStillWorks() {
        receiveGoals();
        assertEquals(3, analytics.goalDataSet.goalList.size());
        // the goals survive a restart of the app's process
        waitFor("the goals to be stored", 5000, () -> app.getSharedPreferences("brimevio_store", 0).contains("analytics_goals"));
        ProcessStart.installContentProviders();
        analytics = AnalyticsComponent.getInstance();
        assertEquals(3, analytics.goalDataSet.goalList.size());
        assertEquals(3, analytics.goalDataSet.definedGoalsDataSet.size());

        server.reachable(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the posts tab's goal", 20000, () -> !goalsReached("posts-tab").isEmpty());
        Map<String, Object> tab = goalsReached("posts-tab").get(0);
        assertEquals("fragment_reach", tab.get("type"));
        assertEquals(analytics.sessionIdHolder.getSessionId(), tab.get("session_id"));
        assertEquals(List.of("PostsFragment"), tab.get("fragment_funnel"));
        assertTrue(((List<?>) tab.get("activity_funnel")).contains("MainActivity"));
        // its view goal is in the categories tab, so the posts tab's view of the same id gives it no value
        assertEquals(List.of("no_internet_containerText"), tab.get("view_goals_with_error"));

        // the posts could not load: the retry button loads them again, and its goal goes upstream with its view goal's value
        PostsFragment posts = activity.mAllNewsFragment;
        waitFor("the failed load", 10000, () -> posts.noInternetContainer.getVisibility() == View.VISIBLE);
        server.reachable(true);
        posts.digiApi = AppServer.service();
        posts.retryButton.performClick();
        waitFor("the posts to load", 10000, () -> posts.postsList.getVisibility() == View.VISIBLE);
        waitFor("the button's goal", 20000, () -> !goalsReached("retry-posts").isEmpty());
        Map<String, Object> button = goalsReached("retry-posts").get(0);
        assertEquals("button_click", button.get("type"));
        assertEquals(app.getString(R.string.start_no_internet), ((Map<?, ?>) button.get("view_goals")).get("no_internet_containerText"));

        // other tabs are named by no goal, and the posts tab shown again is not the goal's funnel: nothing more goes up
        selectTab(activity, R.id.navigationCategories);
        selectTab(activity, R.id.navigationPosts);
        waitFor("the session flow to hold three fragments", 5000, () -> fragmentsOf(analytics).size() == 3);
        // past the post office's 2 s gathering of messages sent soon
        long settled = System.currentTimeMillis() + 4000;
        waitFor("the goals' work to settle", 8000, () -> System.currentTimeMillis() > settled);
        assertEquals(1, goalsReached("posts-tab").size());
        assertEquals(1, goalsReached("retry-posts").size());
        assertEquals(2, sent(GoalReachedMessage.TYPE).size());
    }

    @Test
    public void anActivityGoalIsReachedWhenItsScreenOpensAndAGoalsMessageThatCantBeReadChangesNoGoal() {
        receiveGoals();
        Bundle data = new Bundle();
        data.putString("t" + GoalsMessage.TYPE, "{\"button_click\":[{\"name\":\"no-button\"}]}");
        data.putString("google.message_id", "goals-2");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, analytics.goalDataSet.goalList.size());

        Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor("the search screen's goal", 20000, () -> !goalsReached("search-screen").isEmpty());
        Map<String, Object> reached = goalsReached("search-screen").get(0);
        assertEquals("activity_reach", reached.get("type"));
        assertEquals("SearchActivity", ((List<?>) reached.get("activity_funnel")).get(((List<?>) reached.get("activity_funnel")).size() - 1));
    }

    @Test
    public void aNewSessionChecksItsActivityGoalsAgainstItsOwnScreensOnly() {
        component.config.putLong("session_end_threshold", 1000L);
        Bundle data = new Bundle();
        data.putString("t" + GoalsMessage.TYPE, "{\"activity_reach\":[{\"name\":\"search-after-main\",\"activity\":\"SearchActivity\","
                + "\"funnel\":[\"MainActivity\",\"SearchActivity\"]}]}");
        data.putString("google.message_id", "goals-3");
        service.onMessageReceived(new RemoteMessage(data));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        waitFor("the first session's end", 20000, Duration.ofMillis(100), () -> !sent(SessionInfoMessage.TYPE).isEmpty());

        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor("the second session's goal", 20000, () -> !goalsReached("search-after-main").isEmpty());
        assertEquals(List.of("MainActivity", "SearchActivity"), goalsReached("search-after-main").get(0).get("activity_funnel"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> fragmentsOf(AnalyticsComponent analytics) {
        if (analytics.sessionFlowManager.sessionFlow.isEmpty()) return new ArrayList<>();
        Map<String, ?> flows = analytics.sessionFlowManager.sessionFlow.get(analytics.sessionFlowManager.sessionFlow.size() - 1).fragmentFlows;
        Object flow = flows.get("MainActivity_frame_container_");
        return flow == null ? new ArrayList<>() : new ArrayList<>((List<Object>) flow);
    }

    @Test
    public void theMainScreensTabsMakeTheSessionFlowWhichGoesUpstreamAfterTheThresholdInTheBackground() {
        component.config.putLong("session_end_threshold", 1000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        String sessionId = analytics.sessionIdHolder.getSessionId();
        selectTab(activity, R.id.navigationCategories);
        selectTab(activity, R.id.navigationApps);
        selectTab(activity, R.id.navigationPosts);
        assertEquals(4, fragmentsOf(analytics).size());
        // the flow is kept in the SDK's store
        waitFor("the flow to be stored", 5000, () -> app.getSharedPreferences("brimevio_store", 0)
                .getString("sessionFlow", "").contains("CategoriesFragment"));

        // the app leaves the screen: after the threshold the session ends and its flow goes upstream
        controller.pause().stop();
        waitFor("the session", 20000, Duration.ofMillis(100), () -> !sent(SessionInfoMessage.TYPE).isEmpty());
        assertEquals(1, sent(SessionInfoMessage.TYPE).size());
        Map<String, Object> session = sent(SessionInfoMessage.TYPE).get(0);
        assertEquals(sessionId, session.get("session_id"));
        List<Map<String, Object>> flow = (List<Map<String, Object>>) session.get("flow");
        assertEquals(1, flow.size());
        assertEquals("MainActivity", flow.get(0).get("name"));
        List<Map<String, Object>> fragments = (List<Map<String, Object>>) ((Map<?, ?>) flow.get(0).get("fragment_flows")).get("MainActivity_frame_container_");
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> fragment : fragments) names.add(fragment.get("name"));
        assertEquals(List.of("PostsFragment", "CategoriesFragment", "AppsFragment", "PostsFragment"), names);

        // the next start begins a new session
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(sessionId, analytics.sessionIdHolder.getSessionId());
        assertEquals(1, analytics.sessionFlowManager.sessionFlow.size());
        assertNotNull(component);
    }
}
