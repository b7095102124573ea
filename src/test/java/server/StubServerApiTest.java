package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.DigiAPI;
import app.bookmark.net.ApiClient;
import app.model.BasePost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltenia.application.G;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import responses.AuthResponse;
import responses.ErrorResponse;
import retrofit2.Response;

/** Real requests through the app's own client (ApiClient, DigiAPI) to the stub server on a free localhost port. */
@RunWith(RobolectricTestRunner.class)
public class StubServerApiTest {
    private StubServer server;
    private DigiAPI api;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ApiClient.retrofit = null;
        api = ApiClient.getService();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
    }

    @Test
    public void postsPageThroughTheSeedNewestFirst() throws Exception {
        List<BasePost> all = new ArrayList<>();
        for (int page = 1; page <= 3; page++) all.addAll(api.getPosts(page).execute().body().getPosts());
        List<BasePost> page1 = all.subList(0, 5);
        List<BasePost> page2 = all.subList(5, 10);
        assertEquals(12, all.size());
        assertTrue(api.getPosts(4).execute().body().getPosts().isEmpty());

        Set<Integer> ids = new HashSet<>();
        for (BasePost p : all) ids.add(p.id);
        assertEquals("every seeded post once", server.posts.size(), ids.size());
        assertTrue(page1.get(4).modifiedTime > page2.get(0).modifiedTime);
        assertTrue(page1.get(0).title.contains("Galaxy S30"));
    }

    @Test
    public void searchFindsTheMatchingPostsOnly() throws Exception {
        List<BasePost> found = api.searchPosts("galaxy", 1).execute().body().getPosts();
        assertEquals(2, found.size());
        for (BasePost p : found) assertTrue(p.title, p.title.contains("Galaxy"));

        assertTrue(api.searchPosts("qwzxnothing", 1).execute().body().getPosts().isEmpty());
    }

    @Test
    public void wrongPasswordLoginFailsWithTheServersMessage() throws Exception {
        Response<AuthResponse> response = api.login("demo", "wrong-password").execute();

        assertFalse(response.isSuccessful());
        assertEquals(422, response.code());
        ErrorResponse error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", error.getMessage());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void aCommentIsStoredOnlyWithTheLoginToken() throws Exception {
        assertEquals(401, api.sendComment(102, "بدون ورود", null).execute().code());

        String token = api.login("demo", "demo1234").execute().body().getData().getToken();
        G.setPrefString("apiToken", token);
        assertTrue(api.sendComment(102, "نظر تازه", null).execute().isSuccessful());

        JsonObject stored = server.comments.get(server.comments.size() - 1);
        assertEquals("نظر تازه", stored.get("content").getAsString());
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals(1, api.getComments(102).execute().body().getComments().size());
    }
}
