package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.model.Comment;
import app.reviews.ReviewAdapter;

import com.google.gson.JsonObject;
import com.zaltenia.activities.CommentsActivity;
import com.zaltenia.application.G;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** Signs in as the seed's user 1 (the author of comment 1). */
    private void logIn() {
        stub.server.tokens.put("browse-token", 1);
        G.setPrefString("apiToken", "browse-token");
        G.setPrefBoolean("isUserLogin", true);
    }

    private CommentsActivity open(int postId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("id", postId);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        AppServer.waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static ReviewAdapter.ReviewViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return (ReviewAdapter.ReviewViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JsonObject lastSent() {
        return stub.server.comments.get(stub.server.comments.size() - 1);
    }

    @Test
    public void theServersCommentsShowWithTheirRepliesNested() throws Exception {
        CommentsActivity activity = open(101);

        assertEquals(2, activity.comments.size());
        assertEquals(3, activity.comments.get(0).getId());
        Comment first = activity.comments.get(1);
        assertEquals(1, first.getId());
        assertEquals(1, first.getReplies().size());
        assertEquals("نیما", first.getReplies().get(0).getAuthor());
        ReviewAdapter.ReviewViewHolder row = row(activity.commentsRecycler, 1);
        assertEquals(first.getAuthor(), row.nameText.getText().toString());
        assertEquals(1, row.repliesList.getAdapter().getItemCount());
    }

    @Test
    public void aCommentAndAReplySentThereReachTheServer() throws Exception {
        logIn();
        CommentsActivity activity = open(101);

        activity.commentInput.setText("نظر تازه");
        activity.sendIcon.performClick();
        AppServer.waitFor(() -> activity.comments.size() == 3);
        assertEquals("نظر تازه", lastSent().get("content").getAsString());
        assertEquals(0, lastSent().get("replied_to").getAsInt());
        assertEquals("نظر تازه", activity.comments.get(0).getContent());
        assertEquals("", activity.commentInput.getText().toString());

        row(activity.commentsRecycler, 1).replyButton.performClick();
        assertEquals(Integer.valueOf(3), activity.replyTo);
        activity.commentInput.setText("پاسخ من");
        activity.sendIcon.performClick();
        AppServer.waitFor(() -> activity.comments.get(1).getReplies().size() == 1);
        assertEquals(3, lastSent().get("replied_to").getAsInt());
        assertEquals("پاسخ من", activity.comments.get(1).getReplies().get(0).getContent());
        assertEquals(null, activity.replyTo);
    }

    @Test
    public void aVoteAReportAndADeleteReachTheServer() throws Exception {
        logIn();
        CommentsActivity activity = open(101);
        int comments = stub.server.comments.size();
        int votes = stub.server.votes.size();

        row(activity.commentsRecycler, 0).thumbUpButton.performClick();
        AppServer.waitFor(() -> stub.server.votes.size() == votes + 1);
        JsonObject vote = stub.server.votes.get(votes);
        assertEquals("up", vote.get("vote").getAsString());
        assertEquals(3, vote.get("comment_id").getAsInt());
        assertEquals(1, vote.get("user_id").getAsInt());

        row(activity.commentsRecycler, 0).reportButton.performClick();
        confirm();
        AppServer.waitFor(() -> stub.server.reports.size() == 1);
        assertEquals(3, stub.server.reports.get(0).get("comment_id").getAsInt());

        row(row(activity.commentsRecycler, 1).repliesList, 0).reportButton.performClick();
        confirm();
        AppServer.waitFor(() -> stub.server.reports.size() == 2);
        assertEquals(activity.comments.get(1).getReplies().get(0).getId(), stub.server.reports.get(1).get("comment_id").getAsInt());

        ReviewAdapter.ReviewViewHolder own = row(activity.commentsRecycler, 1);
        assertEquals(View.VISIBLE, own.deleteButton.getVisibility());
        own.deleteButton.performClick();
        confirm();
        AppServer.waitFor(() -> activity.comments.size() == 1);
        assertEquals("the comment and its reply", comments - 2, stub.server.comments.size());
    }

    @Test
    public void aGuestCannotWriteAndIsOfferedTheLogIn() throws Exception {
        CommentsActivity activity = open(101);

        assertFalse(activity.commentInput.isEnabled());
        assertFalse(activity.sendIcon.isEnabled());
        assertEquals(View.VISIBLE, activity.loginLayout.getVisibility());
        assertEquals(View.GONE, row(activity.commentsRecycler, 0).deleteButton.getVisibility());
        assertTrue(activity.loginLayout.hasOnClickListeners());
    }
}
