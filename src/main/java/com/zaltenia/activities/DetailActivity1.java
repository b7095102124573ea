/*
 * Shows one post full-screen. readIntent takes a post id and cover URL from intent extras, or a
 * post URL when the intent has an action, and then calls loadPost. loadPost fetches the post
 * through the Retrofit API and falls back to the local database when the request fails. bindPost
 * merges each run of inline nodes into a single text node and hands the post to a RecyclerView
 * adapter. The listener objects from app.listeners receive this activity and work through its
 * public fields, so onCreate must find every view before readIntent runs.
 */
package com.zaltenia.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;
import com.zaltenia.utils.Utility;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import analytics.AnalyticsTracker;
import app.data.Clock;
import app.listeners.AppBarOffsetListener2;
import app.listeners.DeleteCommentCallback;
import app.listeners.DetailActionClickListener;
import app.listeners.DetailCloseListener;
import app.listeners.DetailIndexCallback;
import app.listeners.DetailLinkClickListener;
import app.listeners.DetailMessageHandler;
import app.listeners.DetailReportListener;
import app.listeners.DetailShareClickListener;
import app.listeners.DetailTextCallback;
import app.listeners.DetailViewAttachListener;
import app.listeners.ReportCommentListener;
import cn.jzvd.Jzvd;
import app.model.ContentNode;
import app.model.ListEntry;
import app.model.PostDetail;
import app.bookmark.net.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import api.DigiAPI;

import responses.ErrorResponse;
import responses.PostDetailResponse;

import retrofit2.Response;

import com.zaltenia.adapter.PostContentAdapter;

/**
 * Fields are public because the listener and callback classes built with this activity read and
 * change them directly.
 */
public class DetailActivity1 extends RuntimePermissionsActivity {

    public AlertDialog dialog;
    public AppBarLayout appBar;
    public AppCompatImageView coverImage;
    public AppCompatImageView shareIcon;
    public AppCompatImageView bookmarkIcon;
    public CoordinatorLayout contentLayout;
    public ShimmerFrameLayout loadingShimmer;
    public WebView webView;
    public AppCompatImageView syncIcon;
    public MaterialButton retryButton;
    public RecyclerView recyclerView;
    public RelativeLayout errorLayout;
    public CoordinatorLayout bottomLayout;
    public PostContentAdapter adapter;

    public static final int DEFAULT_FLAG = 0;
    /**
     * -1 means no id is known yet. It comes from the "id" extra or from the fetched post.
     */
    public int postId = -1;
    public DigiAPI apiService;
    /**
     * Stays null until a fetch succeeds or the local database returns a copy. bindPost assumes it
     * is set.
     */
    public PostDetail post = null;
    public String action = null;
    /**
     * -1 until the cover bitmap loads. After that it holds Color.BLACK or Color.WHITE.
     */
    public int iconColor = -1;
    /**
     * Fetch timing in milliseconds, used only for the log lines in loadPost.
     */
    public long fetchStartTime = -1, fetchEndTime = -1;
    public long renderStartTime = -1, renderEndTime = -1;
    /**
     * Read by onBackPressed. Nothing in this file assigns it besides this initializer.
     */
    public int scrollPosition = -1;


    @Override
    public void onPermissionDenied(int requestCode) {
        // Only request code 30 is handled. Any other code is ignored with no feedback.
        if (requestCode == 30) {
            Toast.makeText(getApplicationContext(),
                    "جواز نوشتن و خواندن از حافظه لغو شد",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 30) {
            Toast.makeText(getApplicationContext(),
                    "جواز نوشتن و خواندن از حافظه داده شد",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_content3);

        coverImage = findViewById(R.id.cover);
        appBar = findViewById(R.id.app_bar);
        bookmarkIcon = findViewById(R.id.bookmark);
        shareIcon = findViewById(R.id.share);
        syncIcon = findViewById(R.id.sync_icon);


        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        retryButton = findViewById(R.id.retry);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);

        loadingShimmer = findViewById(R.id.loading_shimmer);
        errorLayout = findViewById(R.id.error_layout);
        webView = findViewById(R.id.web_view);


        // readIntent touches webView, appBar, coverImage and the loading views, so it has to run
        // after every findViewById above.
        readIntent(false, null);

        // Each listener receives the activity itself, so it can call loadPost, read post and
        // update the icons.
        retryButton.setOnClickListener(new DetailLinkClickListener(this));

        appBar.addOnOffsetChangedListener(new AppBarOffsetListener2(this));


        recyclerView.addOnChildAttachStateChangeListener(new DetailViewAttachListener(this));


        shareIcon.setOnClickListener(new DetailShareClickListener(this));
        bookmarkIcon.setOnClickListener(new DetailCloseListener(this));
        syncIcon.setOnClickListener(new DetailActionClickListener(this));


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appBar.setExpanded(true);
        // postId is set here because readIntent only reads the id extra on a first launch. The
        // passed intent is used directly because getIntent() still returns the original one.
        postId = intent.getIntExtra("id", -1);
        readIntent(true, intent);
    }


    /**
     * fromIntent picks the intent to read: false reads getIntent(), true reads the intent
     * argument, which must then be non-null.
     */
    public final void readIntent(boolean fromIntent, Intent intent) {
        Utility.loadAnalyticsScript(webView);
        // The app bar is sized at a 3:2 ratio to the screen width. For example, 1080 px wide gives
        // 1080 / 1.5 = 720 px high.
        appBar.getLayoutParams().width = G.screenWidthPx;
        appBar.getLayoutParams().height = (int) (G.screenWidthPx / 1.5f);
        // A new API service is created on every call, including every onNewIntent.
        apiService = ApiClient.createService(DigiAPI.class);
        Uri data = null;
        if (!fromIntent) {
            action = getIntent().getAction();
            data = getIntent().getData();
        } else {
            action = intent.getAction();
            data = intent.getData();
        }
        // A null action means an in-app launch that carries "id" and "imageUrl" extras. Any other
        // action loads the post from the data URI.
        if (action == null) {
            Picasso.get()
                    .load((fromIntent ? intent : getIntent()).getStringExtra("imageUrl"))
                    .into(coverImage, null);

            // The same URL is loaded a second time into a Target, only to get the bitmap for
            // choosing the icon tint.
            Picasso.get()
                    .load((fromIntent ? intent : getIntent()).getStringExtra("imageUrl"))
                    .into(new Target() {
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // Passes a third of the bitmap's height, not half. For example, a 900
                            // px tall cover gives 300.
                            int halfHeight = bitmap.getHeight() / 3;
                            int _80Percent = Utility.getDominantBrightness(bitmap, bitmap.getWidth(), halfHeight);
                            // A brightness above 150 means a light cover, so the icons turn black.
                            // A brightness of 150 or less turns them white.
                            if (_80Percent > 150) {
                                iconColor = Color.BLACK;
                            } else {
                                iconColor = Color.WHITE;
                            }
                            applyIconTint(DetailActivity1.this, iconColor);
                        }
                    });


            // On a new intent, onNewIntent has already set postId.
            if (!fromIntent) {
                postId = getIntent().getIntExtra("id", -1);
            }
            loadPost(null);

        } else {
            //Open post by url

            String postUrl = data.toString();
            loadPost(postUrl);

        }
    }

    /**
     * Static, so the Target callback and the listener classes can apply the same tint to all three
     * icons.
     */
    public static void applyIconTint(DetailActivity1 activity, int iconColor) {
        activity.bookmarkIcon.setColorFilter(iconColor);
        activity.syncIcon.setColorFilter(iconColor);
        activity.shareIcon.setColorFilter(iconColor);
    }

    public final void loadPost(String postUrl) {

        // Shows the shimmer and hides both the content and the error layout until the callback
        // decides which one to reveal.
        fetchStartTime = Clock.currentTimeMillis();
        loadingShimmer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);


        Call<PostDetailResponse> request = null;
        // A non-null URL takes priority. Otherwise the request uses postId, which may still be -1
        // if the "id" extra was missing.
        if (postUrl != null) {
            request = apiService.getPostByUrl(postUrl);
        } else {
            request = apiService.getPost(postId);

        }
        request.enqueue(new Callback<PostDetailResponse>() {
            @Override
            public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                try {
                    // Both clocks give epoch milliseconds, so the difference is the network time.
                    // Clock.currentTimeMillis is used at the start and Date at the end.
                    fetchEndTime = new Date().getTime();
                    Log.i("thisIsTagsss", "fetch Time take long about   = " + (fetchEndTime - fetchStartTime) + " millisecond");
                    if (response.isSuccessful()) {
                        // A null body or post throws here and lands in the catch below, which
                        // shows the error layout instead of crashing.
                        PostDetailResponse result = response.body();
                        post = result.getPost();
                        // A post opened by its URL is known by id from here on (bookmark state, comment report).
                        postId = post.id;
                        bindPost(DetailActivity1.this, false);
                    } else {
                        // The error layout is shown for every non-2xx code, before the per-code
                        // handling below.
                        loadingShimmer.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        int code = response.code();
                        // A 500 or 502 shows a server-connection toast. A 401 logs the user out.
                        // Any other code parses the error body as JSON into ErrorResponse and
                        // shows its message.
                        if (code == 500 || code == 502) {
                            Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();

                        } else if (code == 401) {
                            G.logout(DetailActivity1.this);
                        } else {
                            String str = response.errorBody().string();

                            ErrorResponse errorResponse = new Gson().fromJson(str, ErrorResponse.class);
                            Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("DetailActivity1", "loadPost response handling failed", e);
                    contentLayout.setVisibility(View.GONE);
                    loadingShimmer.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                // Network failure falls back to the copy saved in the local database, looked up by
                // postId.
                post = G.dbHelper.getPost(postId);
                if (post == null) {
                    contentLayout.setVisibility(View.GONE);
                    loadingShimmer.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (post.getContentNodes() != null) {
                    bindPost(DetailActivity1.this, true);
                } else {
                    Toast.makeText(getApplicationContext(), "برای مشاهده این پست ابتدا باید یکبار پست را کامل مشاهده کنید", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Called from both the online and the offline path. fromOffline controls analytics, how the
     * cover loads and the adapter mode.
     */
    public static void bindPost(DetailActivity1 activity, boolean fromOffline) {
        activity.renderStartTime = new Date().getTime();

        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.loadingShimmer.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);

        // The third argument is true only when the post came from the network.
        AnalyticsTracker.trackPostView(activity.post.id + "", activity.post.type, !fromOffline);

        if (activity.post.isBookmarked()) {

            activity.syncIcon.setImageResource(R.drawable.ic_bookmarked);
            // check if post is offline //add to download queue
            PostDetail localPost = G.dbHelper.getPost(activity.postId);
            if (localPost != null && "addOffline".equals(localPost.getBookmarkedStatus())) {
                G.dbHelper.addToDownloadQueue(activity.post);
                int permissionCheck = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // The download service starts only if read-storage permission is already granted.
                // Otherwise the post stays queued and no request is made here.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    activity.startService(new Intent(activity, BackgroundNotificationService.class));
                }
            }
            // update state
            activity.post.setBookmarkedStatus("synced");
            G.dbHelper.updatePost(activity.post);

        } else {
            activity.syncIcon.setImageResource(R.drawable.ic_not_bookmarked);
        }

        //  create sub content list for non-block nodes...
        ArrayList<ContentNode> nodes = new ArrayList<>();
        List<ContentNode> children = activity.post.getContentNodes();
        for (int i = 0; i < children.size(); i++) {
            ContentNode child = children.get(i);
            if (child.isInlineElement()) {
                ArrayList<ListEntry> contentElements = new ArrayList<>();
                String content = "";
                // The inner loop consumes inline nodes from i onward. Its content string holds the
                // HTML and contentElements holds one ListEntry per piece.
                for (int j = i; j < children.size(); j++) {
                    child = children.get(j);
                    if (child.isInlineElement()) {
                        if (child.isText()) {
                            content += child.getText() + " ";
                            contentElements.add(new ListEntry(child.getText(), null, 0));

                        } else if (child.isLink()) {
                            final ContentNode.Attributes attrs = child.getAttributes();
                            content += Utility.buildLink(child.getText(), attrs.href);
                            contentElements.add(new ListEntry(child.getText(), attrs.href, attrs.digiLink));
                        } else if (child.isStrong()) {
                            content += "<b>" + child.getText() + "</b>";
                            contentElements.add(new ListEntry(child.getText(), null, 1));
                        }
                        // The run reaches the end of the list, so i is moved to the last index and
                        // the outer loop then stops.
                        if (j == children.size() - 1) {
                            i = j;
                            ContentNode textNode = new ContentNode();
                            textNode.type = "text";
                            textNode.setText(content);
                            textNode.children = contentElements;
                            textNode.clearAttributes(null);
                            nodes.add(textNode);
                            break; //continue upper loop
                        }
                    } else {
                        // A block node ends the run. i is set one before it, so the outer loop's
                        // i++ lands on that block node and copies it.
                        i = j - 1;
                        ContentNode textNode = new ContentNode();
                        textNode.type = "text";
                        textNode.setText(content);
                        textNode.children = contentElements;
                        textNode.clearAttributes(null);
                        nodes.add(textNode);
                        break; //continue upper loop
                    }
                }
            } else {
                nodes.add(children.get(i));
            }
        }
        // Offline posts load the cover through Utility.loadImage. Online posts load it with
        // Picasso from the post's image URL.
        if (fromOffline) {
            Utility.loadImage(activity.coverImage, activity.post.image);
        } else {
            Picasso.get().load(activity.post.image)
                    .into(activity.coverImage, null);
        }
        // set adapter data
        activity.post.setContentNodes(nodes);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        activity.adapter = new PostContentAdapter(activity, activity.post, fromOffline);
        activity.recyclerView.setAdapter(activity.adapter);

        //Assignment events
        activity.adapter.tagListener = new DetailReportListener(activity);
        activity.adapter.linkListener = new DetailTextCallback(activity);
        activity.adapter.downloadListener = new DetailIndexCallback(activity);
        activity.adapter.imageListener = new DeleteCommentCallback(activity);
        activity.adapter.itemListener = new DetailMessageHandler(activity);
        activity.adapter.videoListener = new ReportCommentListener(activity);

        // Logs how long it took to merge the nodes and set up the list.
        activity.renderEndTime = Clock.currentTimeMillis();
        Log.i("thisIsTagsss", "convert Time take long about = " + (activity.renderEndTime - activity.renderStartTime) + " millisecond");

        Log.i("thisIsTagsss", "==============");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 565 only toasts the raw resultCode.
        if (requestCode == 565) {
            Toast.makeText(getApplicationContext(), "" + resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until the first bindPost, so resuming before a load finishes does
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when the screen loses focus, so playback does not continue
        // in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the list scrolls back to scrollPosition
        // with an offset of (screenHeightDp − 200) / 2 passed through Utility.scaleDensity. For
        // example, 800 dp gives 300 before scaling.
        if (Jzvd.backPress()) {
            int firstItemPosition = (int) Utility.scaleDensity((int) ((G.screenHeightDp - 200f) / 2), this);
            LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManger.scrollToPositionWithOffset(scrollPosition, firstItemPosition);
        } else {
            super.onBackPressed();
        }
    }

}
