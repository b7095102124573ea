/*
 * Shows a paged list of posts for one label, fetched by label id through DigiAPI.getPostsByLabel
 * and drawn by PostsAdapter from the shared posts list. loadPosts reads the page field. Page 1
 * switches the screen between the shimmer, the list, the no-result view and the no-internet view.
 * Later pages instead work on a null placeholder entry at pendingIndex at the end of the list.
 * onCreate binds the views, creates digiApi and attaches the adapter before its first loadPosts
 * call, then hands this activity to each listener it attaches. The toolbar's elevation follows the
 * scroll position only between onResume and onPause.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bookmark.net.ApiClient;
import app.listeners.LabelsLoadMoreListener;
import app.listeners.LoadMoreCallback;
import app.listeners.SwitchCallback;
import app.model.BasePost;

import com.solrofen.supertoolbar.SuperToolbar;
import com.zaltenia.R;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import api.DigiAPI;

import java.util.ArrayList;

import responses.ErrorResponse;
import responses.PostsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LabelsActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    public RecyclerView rcyclrPosts;
    public PostsAdapter postsAdapter;

    public String labelText;
    /**
     * Stays at -1 when the intent carries no labelId extra.
     */
    public int labelId = -1;
    public AppCompatButton btnRetry;
    public AppCompatImageView imgBack;
    public AppCompatTextView txtSearchedText;
    public SuperToolbar toolbar;
    public RelativeLayout rltvNoResultContainer;
    public RelativeLayout rltvContainerNoInternet;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WebView webView;

    /**
     * Backing list handed to PostsAdapter in onCreate; each change to it in loadPosts is paired
     * with a matching notify call on the adapter.
     */
    public final ArrayList<BasePost> posts = new ArrayList<>();
    /**
     * Page requested next: 1 means a first load or a pull-to-refresh, and any higher value means a
     * load-more.
     */
    public int page = 1;
    /**
     * Position of the null placeholder entry during a load-more; loadPosts removes the entry at
     * this index before adding results, so it must point at the placeholder whenever a later page
     * is requested.
     */
    public int pendingIndex;
    public DigiAPI digiApi;


    /**
     * Shows the toolbar's elevation while the list is scrolled away from its top.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx,
                                     int dy) {

            toolbar.setElevationVisibility(recyclerView.canScrollVertically(-1));
        }
    };

    /**
     * Sends the request asynchronously, so all view and list changes happen in the callback, which
     * Retrofit delivers on the Android main thread.
     */
    public final void loadPosts() {
        // Only a first-page load hides everything except the shimmer; a load-more leaves the
        // current list on screen.
        if (page == 1) {
            swipeRefreshLayout.setVisibility(View.GONE);
            rltvContainerNoInternet.setVisibility(View.GONE);
            rltvNoResultContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        digiApi.getPostsByLabel(labelId, page).enqueue(new Callback<PostsResponse>() {
            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                if (page == 1) {
                    // A first-page failure with nothing loaded shows the no-internet view; with
                    // posts already shown, as after a failed pull-to-refresh, the old list stays
                    // and only the refresh spinner stops.
                    if (posts.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rltvContainerNoInternet.setVisibility(View.VISIBLE);
                        rltvNoResultContainer.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        shimmerLayout.setVisibility(View.GONE);
                    }
                } else {
                    // For a later page the placeholder is taken out and a fresh null entry is
                    // appended with progress shown, so pendingIndex again points at the last slot;
                    // e.g. with 20 posts plus the placeholder at 20, removal leaves 20 items and
                    // the new null lands back at index 20.
                    Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    posts.remove(pendingIndex);
                    postsAdapter.notifyItemRemoved(pendingIndex);
                    postsAdapter.setShowProgress(true);
                    posts.add(null);
                    pendingIndex = posts.size() - 1;
                    postsAdapter.notifyItemInserted(pendingIndex);
                }
            }

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.isSuccessful()) {
                    // Any exception in this block, such as from a null body or post list, is
                    // swallowed, and the views keep their current state.
                    try {
                        if (response.body().getPosts().size() != 0) {
                            // A pull-to-refresh replaces the list: the old posts are cleared
                            // before the new page is appended.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                posts.clear();
                            }
                            if (page == 1) {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                rltvContainerNoInternet.setVisibility(View.GONE);
                                rltvNoResultContainer.setVisibility(View.GONE);
                                shimmerLayout.setVisibility(View.GONE);
                                // For page 1 the whole list is rebound with notifyDataSetChanged
                                // and no range insert follows; later pages drop the placeholder
                                // first, so the new posts start where it was.
                                postsAdapter.notifyDataSetChanged();
                                rcyclrPosts.setAnimation(Utility.createFadeInAnimation(1000));
                            } else {
                                posts.remove(pendingIndex);
                                postsAdapter.notifyItemRemoved(pendingIndex);
                            }
                            // Example: 10 posts with the placeholder at 10; after removal
                            // insertStart is 10, and adding 10 posts notifies items 10 to 19 as
                            // inserted.
                            int insertStart = posts.size();
                            posts.addAll(response.body().getPosts());
                            if (page != 1) {
                                postsAdapter.notifyItemRangeInserted(insertStart, posts.size() - insertStart);
                            }
                            // Clears the adapter's loading flag after a non-empty page.
                            postsAdapter.setLoading(false);
                        } else {
                            // An empty page 1 shows the no-result view; an empty later page
                            // removes the placeholder and sets the loading flag to true, unlike
                            // the false set after a non-empty page.
                            if (page == 1) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                rltvContainerNoInternet.setVisibility(View.GONE);
                                rltvNoResultContainer.setVisibility(View.VISIBLE);
                                shimmerLayout.setVisibility(View.GONE);

                            } else {
                                posts.remove(pendingIndex);
                                postsAdapter.notifyItemRemoved(pendingIndex);
                                postsAdapter.setLoading(true);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    // On an HTTP error, a first-page load shows the list if posts exist and the
                    // no-internet view otherwise; later pages leave the views as they are.
                    if (page == 1) {
                        swipeRefreshLayout.setRefreshing(false);
                        boolean noPosts = posts.size() == 0;
                        swipeRefreshLayout.setVisibility(noPosts ? View.GONE : View.VISIBLE);
                        rltvContainerNoInternet.setVisibility(noPosts ? View.VISIBLE : View.GONE);
                        rltvNoResultContainer.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                    }
                    // Any 5xx code gets a server-error toast, and 401 logs the user out through
                    // G.logout. Other codes show the message parsed from the JSON error body into
                    // ErrorResponse, and parse failures are ignored.
                    if (response.raw().code() >= 500 && response.raw().code() <= 599) {
                        Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                    } else if (response.raw().code() == 401) {
                        G.logout(LabelsActivity.this);
                    } else {
                        try {
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {

                        }

                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labels_activity);

        View txtSearchedText = this.findViewById(R.id.textToSearch);
        this.txtSearchedText = (AppCompatTextView) txtSearchedText;
        View btnRetry = this.findViewById(R.id.btnRetry);
        this.btnRetry = (AppCompatButton) btnRetry;
        View rcyclrPosts = (RecyclerView) this.findViewById(R.id.rcyclrPosts);
        this.rcyclrPosts = (RecyclerView) rcyclrPosts;
        View imgBack = this.findViewById(R.id.imgBack);
        this.imgBack = (AppCompatImageView) imgBack;
        SuperToolbar superToolbar = (SuperToolbar) this.findViewById(R.id.toolbar);
        this.toolbar = superToolbar;
        View rltvNoResultContainer = this.findViewById(R.id.rltvNoResultContainer);
        this.rltvNoResultContainer = (RelativeLayout) rltvNoResultContainer;
        View shimmerContainer = this.findViewById(R.id.shimmerLayout);
        this.shimmerLayout = (ShimmerFrameLayout) shimmerContainer;
        View rltvNoInternetContainer = this.findViewById(R.id.rltvContainerNoInternet);
        this.rltvContainerNoInternet = (RelativeLayout) rltvNoInternetContainer;
        View swipeRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout = (SwipeRefreshLayout) swipeRefreshLayout;
        View webView = this.findViewById(R.id.webView);
        this.webView = (WebView) webView;
        // digiApi must be set before loadPosts below enqueues the first request.
        DigiAPI service = ApiClient.createService(DigiAPI.class);
        this.digiApi = (DigiAPI) service;
        Utility.applyThemeWindowStyle(this, this.getWindow());
        Utility.loadAnalyticsScript(this.webView);
        this.rltvNoResultContainer.setVisibility(View.GONE);
        // A missing labelText extra becomes the text "null" through String.valueOf, and that text
        // is then shown in txtSearchedText.
        this.labelId = this.getIntent().getIntExtra("labelId", -1);
        this.labelText = String.valueOf(this.getIntent().getStringExtra("labelText"));
        // Orientation 1 is LinearLayoutManager.VERTICAL, without reversed layout.
        this.rcyclrPosts.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The adapter is attached before loadPosts, so the first response has an adapter to
        // notify.
        PostsAdapter adapter = new PostsAdapter(this, this.posts, this.rcyclrPosts);
        this.postsAdapter = adapter;
        this.rcyclrPosts.setAdapter(adapter);
        this.txtSearchedText.setText(this.labelText);
        // The first request goes out before the load-more and click listeners are attached; its
        // callback runs on the main thread, so it can only run after onCreate returns.
        this.loadPosts();
        this.postsAdapter.setOnLoadMoreCallback(new LoadMoreCallback(this));
        // One LabelsLoadMoreListener type serves the footer, the retry button and the back button,
        // told apart only by the integer passed with this activity.
        this.postsAdapter.setFooterClickListener(new LabelsLoadMoreListener(this, 0));
        this.btnRetry.setOnClickListener(new LabelsLoadMoreListener(this, 1));
        this.imgBack.setOnClickListener(new LabelsLoadMoreListener(this, 2));
        this.swipeRefreshLayout.setOnRefreshListener(new SwitchCallback(this));
    }

    @Override
    public void onPause() {
        // This removal pairs with the add in onResume, so the listener is registered once while
        // the screen is visible and each resume does not stack another copy.
        this.rcyclrPosts.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.rcyclrPosts.addOnScrollListener(scrollListener);
    }

}
