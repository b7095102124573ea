/*
 * Shows one post in full. It fetches the post from the API, falls back to G.dbHelper's stored copy
 * when the request fails, then merges the content nodes and hands them to a PostContentAdapter in
 * a RecyclerView. onCreateView finds the views, starts the cover loads and calls loadPost, which
 * switches between the loading, content and empty views and calls renderPost on success or on a
 * stored hit. The post survives recreation as Gson JSON under "post", written in
 * onSaveInstanceState and read in onCreateView. Listener classes in the package hold this fragment
 * and read or write its public fields.
 */
package app.feed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.DigiAPI;
import app.bookmark.net.ApiClient;
import app.data.Clock;
import app.model.ContentNode;
import app.model.ListEntry;
import app.model.PostDetail;
import cn.jzvd.Jzvd;
import responses.ErrorResponse;
import responses.PostDetailResponse;
import analytics.AnalyticsTracker;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;
import com.zaltenia.adapter.PostContentAdapter;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;
import com.zaltenia.utils.Utility;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostDetailFragment extends Fragment {

    /**
     * Timing marks in milliseconds, -1 until set. loadPost stamps the request start, the response
     * callback the response time, and renderPost the render start and end; the differences are
     * logged.
     */
    public long requestStartTime = -1;
    public long responseTime = -1;
    public long renderStartTime = -1;
    public long renderEndTime = -1;


    /**
     * Replaced by the server copy or by G.dbHelper's copy once loadPost gets an answer. postId
     * stays the id used for both lookups.
     */
    public PostDetail post = null;
    public int postId = -1;
    public DigiAPI apiService;
    public PostContentAdapter detailAdapter;
    public WebView webView;

    public RecyclerView contentList;
    public RelativeLayout emptyView;

    public MaterialButton retryButton;
    public ShimmerFrameLayout loadingView;
    public CoordinatorLayout contentLayout, bottomLayout;
    public AppBarLayout appBar;
    public AppCompatImageView coverImage, backIcon, shareIcon, syncIcon;

    public AlertDialog dialog;
    /**
     * Icon tint while the app bar is expanded. PaletteBitmapTarget sets it to black or white from
     * the cover, and AppBarOffsetListener applies it.
     */
    public int tintColor = Color.WHITE;


    /**
     * The system recreates the fragment with this constructor; onCreateView then takes the post
     * back from the saved state.
     */
    public PostDetailFragment() {
    }

    /**
     * Takes the post as passed, so its image and id are known before loadPost fetches it again.
     */
    public PostDetailFragment(PostDetail pst) {
        post = pst;
        postId = pst.id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a post from the constructor, the JSON saved by onSaveInstanceState is parsed
        // back. This path needs a non-null savedInstanceState that holds the key.
        if (post == null) {
            post = new Gson().fromJson(savedInstanceState.getString("post"), PostDetail.class);
            postId = post.id;
        }

        View view = inflater.inflate(R.layout.fragment_detail2, container, false);

        // find views
        coverImage = view.findViewById(R.id.coverImage);
        appBar = view.findViewById(R.id.appBar);

        backIcon = view.findViewById(R.id.closeButton);
        shareIcon = view.findViewById(R.id.shareButton);
        syncIcon = view.findViewById(R.id.action_sync);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        contentList = view.findViewById(R.id.postsList);
        retryButton = view.findViewById(R.id.retry_button);
        contentLayout = view.findViewById(R.id.postContent);
        bottomLayout = view.findViewById(R.id.actionsBottom);
        loadingView = view.findViewById(R.id.loadingView);
        emptyView = view.findViewById(R.id.emptyContent);

        /*Initialize WebView*/
        webView = view.findViewById(R.id.web_view);
        Utility.loadAnalyticsScript(webView);  //Load Analytics Script

        // Adjust app bar height
        ViewGroup.LayoutParams params = appBar.getLayoutParams();
        params.width = G.screenWidthPx;
        // Gives the app bar a 3:2 shape from G.screenWidthPx; for example, 1080 gives a height of
        // 720.
        params.height = (int) (G.screenWidthPx / 1.5f);


        // set api service
        apiService = ApiClient.createService(DigiAPI.class);

        // load image and colors
        Picasso.get().load(post.image).into(coverImage, null);
        // The same image is requested a second time into PaletteBitmapTarget, which only reads the
        // bitmap to choose the icon tint.
        Picasso.get().load(post.image).into(new PaletteBitmapTarget(PostDetailFragment.this));

        //load post
         loadPost(null);

        // load post on retry button click
        retryButton.setOnClickListener(new RetryClickListener(PostDetailFragment.this));

        // add event listener to appBar
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(PostDetailFragment.this));

        // add event listener to content list
        contentList.addOnChildAttachStateChangeListener(new AppAttachListener(PostDetailFragment.this));

        shareIcon.setOnClickListener(new PostClickListener(PostDetailFragment.this));

        // close fragment
        backIcon.setOnClickListener(new CloseClickListener(PostDetailFragment.this));

        // bookmark click
        syncIcon.setOnClickListener(new ActionClickListener2(PostDetailFragment.this));


        return view;
    }
    /**
     * Fetches the post by slug when identifier is non-null, otherwise by postId. It shows only the
     * loading view until the asynchronous callback decides what comes next.
     */
    public final void loadPost(String identifier) {
        requestStartTime = Clock.currentTimeMillis();

        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        Call<PostDetailResponse> callPost = identifier != null ?
                apiService.getPostBySlug(identifier) :
                apiService.getPostById(postId);



        callPost.enqueue(new Callback<PostDetailResponse>() {
            @Override
            public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                try {
                    responseTime = new Date().getTime();
                    Log.i("thisIsTagsss", "fetch Time take long about   = " + (responseTime - requestStartTime) + " millisecond");
                    // A successful body replaces the whole post, then renderPost runs with status
                    // false, the server path.
                    if (response.isSuccessful()) {

                        post = response.body().getPost();
                        renderPost(PostDetailFragment.this,false);


                    } else {
                        // error case
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        // Codes 500 and 502 show a fixed toast and 401 calls G.logout. Any other
                        // code shows the message parsed from the error body.
                        switch (response.code()) {
                            case 500:
                            case 502:
                                Toast.makeText(getActivity(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                                break;
                            case 401:
                                G.logout(getActivity());
                                break;
                            default:
                                // If the body cannot be parsed, the exception lands in the
                                // catch below, which shows the empty view.
                                ErrorResponse error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                break;

                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including a NullPointerException
                    // from a null body, leaves only the empty view showing.
                    Log.e("thisIsTagsss", "loadPost response failed", e);
                    contentLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                // A detached fragment has no activity to show a toast or to finish, so the failure
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The current post is replaced by G.dbHelper's copy even when that is null, and
                // the null case then shows the empty view.
                post = G.dbHelper.getPost(postId);

                if (post == null) {
                    contentLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // A stored copy without content nodes cannot be rendered, so a fixed toast is
                    // shown and the host activity is finished.
                    if (post.getContentNodes() == null) {
                        Toast.makeText(getActivity(), "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u06cc\u0646 \u067e\u0633\u062a \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u06cc\u06a9\u0628\u0627\u0631 \u067e\u0633\u062a \u0631\u0627 \u06a9\u0627\u0645\u0644 \u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    } else {
                        renderPost(PostDetailFragment.this,true);

                    }
                }
            }
        });
    }

    /**
     * Static, so it takes the fragment explicitly. status is true when called from the failure
     * fallback with G.dbHelper's copy and false for a server response. It shows the content view,
     * reports the view to AnalyticsTracker, syncs the bookmark state, merges inline nodes and
     * installs a fresh adapter with its listeners.
     */
    public static void renderPost(PostDetailFragment _fragment, boolean status) {
        _fragment.renderStartTime = new Date().getTime();
        _fragment.contentLayout.setVisibility(View.VISIBLE);
        _fragment.loadingView.setVisibility(View.GONE);
        _fragment.emptyView.setVisibility(View.GONE);


        String pageId = _fragment.post.id + "";
        // Analytics receives the opposite of status, so it gets true for a server-fetched post.
        boolean Analarel = !status;
        AnalyticsTracker.trackPostView(pageId, _fragment.post.type, Analarel);


        //Condition for set image bookmark Icon
        if (_fragment.post.isBookmarked()) {
            _fragment.syncIcon.setImageResource(R.drawable.bookmark_enabled_light);
            // The stored copy's status has to be read here, before the post is marked synced and
            // saved below.
            PostDetail localPost = G.dbHelper.getPost(_fragment.postId);
            String oldStatus = localPost != null ? localPost.getBookmarkedStatus() : null;
            // A stored status of addOffline queues the post for download.
            // BackgroundNotificationService is started only if READ_EXTERNAL_STORAGE is granted;
            // otherwise only the queue entry is added.
            if ("addOffline".equals(oldStatus)) {
                G.dbHelper.addToDownloadQueue(_fragment.post);

                if (ContextCompat.checkSelfPermission(_fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent notificationService = new Intent(_fragment.getActivity(), BackgroundNotificationService.class);
                    _fragment.getActivity().startService(notificationService);
                }

            }
            _fragment.post.setBookmarkedStatus("synced");

            PostDetail p = _fragment.post;
            Objects.requireNonNull(p);

            G.dbHelper.updatePost(p);

        } else {
            _fragment.syncIcon.setImageResource(R.drawable.bookmark_disabled_light);
        }



        /* Merge each run of consecutive inline elements into a single text node */
        ArrayList<ContentNode> newContentNodes = new ArrayList<>();

        // Each maximal run of inline nodes becomes one text node. Its text holds the pieces: text
        // plus a space, links through Utility.buildLink, and strong wrapped in <b>. Its children
        // keep one ListEntry per piece, and other nodes pass through unchanged. Example: [text a,
        // strong b, image, text c] becomes [text "a <b>b</b>", image, text "c "].
        List<ContentNode> contentNodes =((PostDetail)(_fragment.post)).getContentNodes();
        for (int i = 0; i < contentNodes.size(); i++) {
            ContentNode node = contentNodes.get(i);
            if (node.isInlineElement()) {
                String str = "";
                ArrayList<ListEntry> entries = new ArrayList<>();
                // Shares i with the outer loop, so the run is consumed in place. Inline nodes that
                // are neither text, link nor strong add nothing but stay in the run.
                for (; i < contentNodes.size(); i++) {
                    node = contentNodes.get(i);

                    if (node.isInlineElement()) {
                        if (node.isText()) {

                            str += node.getText() + " ";
                            entries.add(new ListEntry(node.getText(), null, 0));

                        } else if (node.isLink()) {
                            ContentNode.Attributes att  = node.getAttributes();
                            str += Utility.buildLink(node.getText(), att.href);
                            entries.add(new ListEntry(node.getText(), att.href, att.digiLink));
                        } else if (node.isStrong()) {
                            str += "<b>" + node.getText() + "</b>";
                            entries.add(new ListEntry(node.getText(), null, 1));
                        }
                        // The run has reached the list end, so it is flushed here and i is set
                        // past the end to stop both loops.
                        if (i == contentNodes.size() - 1) {
                            i = contentNodes.size();
                            node = new ContentNode();
                            node.type = "text";
                            node.setText(str);
                            node.children = entries;
                            node.clearAttributes(null);

                            newContentNodes.add(node);
                        }
                    } else {
                        // A non-inline node ends the run. Stepping i back lets the outer loop's
                        // i++ land on that node again, so it gets copied unchanged.
                        i--;
                        node = new ContentNode();
                        node.type = "text";
                        node.setText(str);
                        node.children = entries;
                        node.clearAttributes(null);
                        newContentNodes.add(node);
                        break;
                    }
                }
            } else {
                newContentNodes.add((contentNodes.get(i)));
            }
        }

        //Using Picasso Library For Load image Post Detail
        if(status){
            // Stored posts (status true) load the cover through Utility.loadImage; server posts
            // use Picasso directly.
            Utility.loadImage(_fragment.coverImage, _fragment.post.image);
        }else{
            Picasso.get().load(_fragment.post.image).into(_fragment.coverImage, null);
        }
        // The merged list replaces the post's own nodes, so both the adapter and the JSON saved
        // for recreation see the merged form.
        _fragment.post.setContentNodes(newContentNodes);

        _fragment.contentList.setLayoutManager(new LinearLayoutManager(_fragment.getActivity()));
        // The host activity must be a DetailActivity2 for this cast, and the adapter receives the
        // same status flag.
        _fragment.detailAdapter = new PostContentAdapter((DetailActivity2) _fragment.getActivity(), _fragment.post,status);
        _fragment.contentList.setAdapter(_fragment.detailAdapter);
        // Each adapter event gets its own listener object, each holding this fragment.
        _fragment.detailAdapter.tagListener = new PageRequestListener(_fragment);
        _fragment.detailAdapter.linkListener= new CommentSubmitListener(_fragment);
        _fragment.detailAdapter.downloadListener= new CommentIdListener(_fragment);
        _fragment.detailAdapter.imageListener= new CommentDeleteListener(_fragment);
        _fragment.detailAdapter.itemListener = new ListEventListener(_fragment);
        _fragment.detailAdapter.videoListener = new CommentReportListener(_fragment);


        _fragment.renderEndTime = Clock.currentTimeMillis();
        Log.i("thisIsTagsss","convert Time take long about = "+(_fragment.renderEndTime-_fragment.renderStartTime)+" millisecond");
        Log.i("thisIsTagsss","==============");
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the JSON that onCreateView parses when the fragment is recreated without a post.
        outState.putString("post", new Gson().toJson(post));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to Jzvd.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after a render, so before that there is nothing to refresh.
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
    }
}
