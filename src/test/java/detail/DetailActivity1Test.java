package detail;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.chip.Chip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.zaltenia.activities.AuthorActivity;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.activities.LabelsActivity;
import com.zaltenia.adapter.PostContentAdapter;
import com.zaltenia.application.G;
import com.zaltenia.reciver.MyBroadcastReceiver;

import android.app.PendingIntent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DetailActivity1Test {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private DetailActivity1 open(Intent intent) throws Exception {
        DetailActivity1 activity = Robolectric.buildActivity(DetailActivity1.class, intent).setup().get();
        AppServer.waitFor(() -> activity.adapter != null);
        return activity;
    }

    private DetailActivity1 open(int postId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return open(new Intent(context, DetailActivity1.class).putExtra("id", postId));
    }

    private static String title(DetailActivity1 activity) {
        return ((PostContentAdapter.TitleViewHolder) AppServer.row(activity.recyclerView, 0)).titleText.getText().toString();
    }

    @Test
    public void everyPostOfTheServerDrawsEachOfItsRows() throws Exception {
        for (JsonObject post : stub.server.posts) {
            DetailActivity1 activity = open(post.get("id").getAsInt());
            RecyclerView list = activity.recyclerView;
            assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
            assertEquals(post.get("title").getAsString(), title(activity));
            for (int i = 0; i < activity.adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = AppServer.row(list, i);
                assertNotNull("row " + i + " of post " + post.get("id"), row);
                assertFalse("row " + i + " of post " + post.get("id") + " is drawn as unsupported",
                        row instanceof PostContentAdapter.UnknownViewHolder);
            }
        }
    }

    @Test
    public void relatedAndListedPostsOpenTheirDetail() throws Exception {
        DetailActivity1 activity = open(101);
        int n = activity.post.getContentNodes().size();
        PostContentAdapter.RelatedPostsViewHolder related = (PostContentAdapter.RelatedPostsViewHolder) AppServer.row(activity.recyclerView, n + 7);
        AppServer.row(related.relatedList, 0).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.post.getRelatedPosts().get(0).getId(), next.getIntExtra("id", -1));

        int dcp = -1;
        for (int i = 4; i < n + 4; i++) if (activity.adapter.getItemViewType(i) == 11) dcp = i;
        PostContentAdapter.DcpViewHolder listed = (PostContentAdapter.DcpViewHolder) AppServer.row(activity.recyclerView, dcp);
        AppServer.row(listed.dcpList, 0).itemView.performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", -1));

        // a tap on the opened post's page shows the same post
        assertEquals(stub.server.posts.stream().filter(p -> p.get("id").getAsInt() == 102).findFirst().get().get("title").getAsString(),
                title(open(next)));
    }

    @Test
    public void aPostUrlOpensTheSamePost() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/p/104"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DetailActivity1.class.getName(), target.activityInfo.name);

        DetailActivity1 activity = open(view);
        assertEquals(104, activity.post.id);
        assertEquals(104, activity.postId);
        assertEquals(activity.post.title, title(activity));
    }

    @Test
    public void sharingRecordsTheChosenApp() throws Exception {
        DetailActivity1 activity = open(101);
        activity.shareIcon.performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.post.shortlink, shared.getStringExtra(Intent.EXTRA_TEXT));

        // the system answers the chooser through the PendingIntent Utility.shareContent made
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent answer = PendingIntent.getBroadcast(context, 9877, new Intent(context, MyBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        answer.send(context, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.example.chat", "org.example.chat.Share")));
        AppServer.waitFor(() -> !G.firebaseAnalytics.events.isEmpty()
                && G.firebaseAnalytics.events.get(G.firebaseAnalytics.events.size() - 1).getKey().equals(FirebaseAnalytics.Event.SHARE));

        Map.Entry<String, Bundle> event = G.firebaseAnalytics.events.get(G.firebaseAnalytics.events.size() - 1);
        assertEquals("org.example.chat", event.getValue().getString(FirebaseAnalytics.Param.METHOD));
        assertEquals("101", event.getValue().getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("detailPost", event.getValue().getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }

    @Test
    public void labelsAndTheAuthorOpenTheirScreens() throws Exception {
        DetailActivity1 activity = open(101);
        int n = activity.post.getContentNodes().size();
        PostContentAdapter.CategoriesViewHolder labels = (PostContentAdapter.CategoriesViewHolder) AppServer.row(activity.recyclerView, n + 4);
        ((Chip) labels.chipGroup.getChildAt(0)).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.post.getLabels().get(0).getId(), next.getIntExtra("labelId", -1));

        ((PostContentAdapter.ProfileViewHolder) AppServer.row(activity.recyclerView, 1)).profileContainer.performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.post.authorId, next.getIntExtra("authorId_ddhhaiq", -1));
    }

    @Test
    public void anAppsDownloadButtonListsItsStores() throws Exception {
        DetailActivity1 activity = open(107);
        int app = -1;
        for (int i = 4; i < activity.adapter.getItemCount() - 4; i++) if (activity.adapter.getItemViewType(i) == 6) app = i;
        ((PostContentAdapter.DigiAppViewHolder) AppServer.row(activity.recyclerView, app)).downloadButton.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<app.model.ContentNode.Attributes.Link> links = activity.post.getContentNodes().get(app - 4).getAttributes().links;
        assertEquals(links.size(), dialog.getListView().getAdapter().getCount());

        // a row the list hands back for another store opens that store's link
        android.widget.ListAdapter stores = dialog.getListView().getAdapter();
        stores.getView(links.size() - 1, stores.getView(0, null, dialog.getListView()), dialog.getListView()).performClick();
        assertEquals(links.get(links.size() - 1).getLinkUrl(), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheStoredCopyIsShownAndWithoutOneTheErrorView() throws Exception {
        DetailActivity1 online = open(102);
        online.post.saveBookmark("synced");
        // nothing listens there: every request fails as without a network
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        app.bookmark.net.ApiClient.retrofit = null;

        DetailActivity1 offline = open(102);
        assertTrue(offline.adapter.offline);
        assertEquals(online.post.title, title(offline));

        DetailActivity1 missing = Robolectric.buildActivity(DetailActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity1.class).putExtra("id", 103)).setup().get();
        AppServer.waitFor(() -> missing.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.contentLayout.getVisibility());
    }
}
