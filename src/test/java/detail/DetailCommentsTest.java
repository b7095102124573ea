package detail;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import app.reviews.CommentListAdapter;

import com.google.gson.JsonObject;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.adapter.PostContentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The comment preview of a post's detail: send, delete, report and vote reach the server. */
@RunWith(RobolectricTestRunner.class)
public class DetailCommentsTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private DetailActivity1 open(int postId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity1.class).putExtra("id", postId);
        DetailActivity1 activity = Robolectric.buildActivity(DetailActivity1.class, intent).setup().get();
        AppServer.waitFor(() -> activity.adapter != null);
        return activity;
    }

    private static PostContentAdapter.CommentPreviewViewHolder preview(DetailActivity1 activity) {
        return (PostContentAdapter.CommentPreviewViewHolder) AppServer.row(activity.recyclerView, activity.adapter.getItemCount() - 2);
    }

    private static CommentListAdapter.CommentViewHolder comment(DetailActivity1 activity, int position) {
        return (CommentListAdapter.CommentViewHolder) AppServer.row(preview(activity).commentsList, position);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JsonObject newest() {
        return stub.server.comments.get(stub.server.comments.size() - 1);
    }

    @Test
    public void aSentCommentReachesTheServerAndThePreview() throws Exception {
        stub.logIn();
        DetailActivity1 activity = open(102);
        int before = stub.server.comments.size();
        PostContentAdapter.CommentPreviewViewHolder preview = preview(activity);
        preview.commentInput.setText("نظر تازه درباره این خبر");
        preview.sendButton.performClick();

        AppServer.waitFor(() -> stub.server.comments.size() == before + 1 && activity.post.commentsCount > 0
                && !activity.post.getComments().isEmpty());
        assertEquals("نظر تازه درباره این خبر", newest().get("content").getAsString());
        assertEquals(102, newest().get("post_id").getAsInt());
        assertEquals("نظر تازه درباره این خبر", comment(activity, 0).content.getText().toString());
    }

    @Test
    public void deleteReportAndVotesReachTheServer() throws Exception {
        stub.logIn();
        DetailActivity1 activity = open(105);
        int mine = -1, other = -1;
        for (int i = 0; i < activity.post.getComments().size(); i++) {
            if (activity.post.getComments().get(i).isOwner()) mine = i; else other = i;
        }
        int otherId = activity.post.getComments().get(other).getId();

        // the seed has this user's "up" on the other comment: down, then up again
        comment(activity, other).dislikeButton.performClick();
        AppServer.waitFor(() -> stub.server.votes.stream().anyMatch(v -> v.get("comment_id").getAsInt() == otherId
                && v.get("user_id").getAsInt() == 1 && v.get("vote").getAsString().equals("down")));
        comment(activity, other).likeButton.performClick();
        AppServer.waitFor(() -> stub.server.votes.stream().anyMatch(v -> v.get("comment_id").getAsInt() == otherId
                && v.get("user_id").getAsInt() == 1 && v.get("vote").getAsString().equals("up")));

        comment(activity, other).replyButton.performClick();
        confirm();
        AppServer.waitFor(() -> stub.server.reports.stream().anyMatch(r -> r.get("comment_id").getAsInt() == otherId));

        int mineId = activity.post.getComments().get(mine).getId();
        CommentListAdapter.CommentViewHolder own = comment(activity, mine);
        assertEquals(View.VISIBLE, own.badge.getVisibility());
        own.badge.performClick();
        confirm();
        AppServer.waitFor(() -> stub.server.comments.stream().noneMatch(c -> c.get("id").getAsInt() == mineId));
        AppServer.waitFor(() -> activity.post.getComments().stream().noneMatch(c -> c.getId() == mineId));
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfSending() throws Exception {
        DetailActivity1 activity = open(101);
        PostContentAdapter.CommentPreviewViewHolder preview = preview(activity);
        assertEquals(View.VISIBLE, preview.loginPrompt.getVisibility());
        assertFalse(preview.sendButton.isEnabled());
        int before = stub.server.comments.size();
        preview.loginPrompt.performClick();
        assertEquals(before, stub.server.comments.size());
        assertTrue(activity.post.getComments().size() <= 2);
    }
}
