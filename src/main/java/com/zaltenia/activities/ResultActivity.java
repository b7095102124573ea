/*
 * Runs a paged post search for a term passed in the launching intent and shows the results in a
 * RecyclerView. onCreate wires the views, logs a search analytics event and calls loadResults,
 * which requests page currentPage through DigiAPI.searchPosts and handles the outcome in an
 * enqueued Retrofit callback. The posts list is shared with PostsAdapter. Page 1 switches the
 * whole screen between shimmer, list, no-result and no-internet states, while later pages remove a
 * null placeholder row at loadingIndex and append below it. Listeners built with this activity are
 * attached for load-more, the footer, retry, back and pull-to-refresh.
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

import app.listeners.ResultActionListener;
import app.listeners.ResultLoadMoreListener;
import app.listeners.SwitchCallback;
import app.model.BasePost;
import app.bookmark.net.ApiClient;

import com.solrofen.supertoolbar.SuperToolbar;
import com.zaltenia.R;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import api.DigiAPI;

import responses.ErrorResponse;
import responses.PostsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Objects;

public final class ResultActivity extends AppCompatActivity 
{
    public WebView webView;
    public DigiAPI digiApi;
    public String textToSearch;
    /**
     * Position in posts of the null placeholder row shown while a later page loads; every
     * later-page branch of loadResults removes the row at this index before changing the list.
     */
    public int loadingIndex;
    public AppCompatTextView txtSearchedText;
    /**
     * Page sent with the next request; 1 selects the full-screen loading path in loadResults, any
     * other value the append-below path.
     */
    public int currentPage = 1;
    /**
     * List handed to postsAdapter; each change here is followed by the matching adapter notify
     * call.
     */
    public final ArrayList<BasePost> posts = new ArrayList<>();
    public PostsAdapter postsAdapter;
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout rltvContainerNoInternet;
    public ShimmerFrameLayout shimmerLayout;
    public AppCompatButton btnRetry;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView rcyclrPosts;
    public SuperToolbar toolbar;
    public AppCompatImageView imgBack;
    public RelativeLayout rltvNoResultContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_results );
        txtSearchedText = findViewById( R.id.textToSearch );
        btnRetry = findViewById( R.id.btnRetry );
        rcyclrPosts = findViewById( R.id.rcyclrPosts );
        imgBack = findViewById( R.id.imgBack );
        toolbar = findViewById( R.id.toolbar );
        rltvNoResultContainer = findViewById( R.id.rltvNoResultContainer );
        shimmerLayout = findViewById( R.id.shimmerLayout );
        rltvContainerNoInternet = findViewById( R.id.rltvContainerNoInternet );
        swipeRefreshLayout = findViewById( R.id.swipeRefreshLayout );
        webView = findViewById( R.id.webView );
        digiApi = ApiClient.createService( DigiAPI.class );
        Utility.applyThemeWindowStyle( this,getWindow() );
        Utility.loadAnalyticsScript( webView );
        rltvNoResultContainer.setVisibility( View.GONE );
        // String.valueOf turns a missing extra into the text "null", so textToSearch is never null
        // and that text would be searched and shown.
        textToSearch = String.valueOf(getIntent().getStringExtra("textToSearch"));
        rcyclrPosts.setLayoutManager(new LinearLayoutManager( this, 1, false) );
        postsAdapter = new PostsAdapter(this, posts, rcyclrPosts );
        rcyclrPosts.setAdapter( postsAdapter );
        Bundle bundle = new Bundle();
        bundle.putString("search_term", textToSearch);
        // Logs the search term as soon as the screen opens; view_search_results is logged
        // separately, only when a non-empty page comes back.
        G.firebaseAnalytics.logEvent("search", bundle);
        txtSearchedText.setText( textToSearch );
        loadResults();
        // Attached after loadResults has been called; the request is asynchronous, so its callback
        // runs later on the main thread.
        postsAdapter.loadMoreListener = new ResultLoadMoreListener( this);
        postsAdapter.footerClickListener = new ResultActionListener( this, 0 );
        btnRetry.setOnClickListener( new ResultActionListener( this, 1 ) );
        imgBack.setOnClickListener( new ResultActionListener( this, 2 ) );
        swipeRefreshLayout.setOnRefreshListener( new SwitchCallback(this ) );
    }

    public final void loadResults() 
    {
        // A first page hides every content state and shows only the shimmer; later pages leave the
        // visible list in place.
        if (currentPage == 1) {
            swipeRefreshLayout.setVisibility(View.GONE);
            rltvContainerNoInternet.setVisibility( View.GONE );
            rltvNoResultContainer.setVisibility( View.GONE );
            shimmerLayout.setVisibility( View.VISIBLE);
        }
        digiApi.searchPosts(textToSearch, currentPage).enqueue(new Callback<PostsResponse>()  
        {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.isSuccessful()) 
                {
                    try {
                        // A null body throws here and falls into the catch below, so none of the
                        // view changes in this branch run.
                        Objects.requireNonNull(response.body());
                        if (response.body().getPosts().size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("search_term", textToSearch);
                            G.firebaseAnalytics.logEvent("view_search_results", bundle);
                            // still refreshing after a pull-to-refresh
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing( false );
                                // Clearing drops the old list so the refreshed page replaces it
                                // rather than being appended to it.
                                posts.clear();
                            }
                            // Removing the placeholder first makes insertStart below point just
                            // past the real posts.
                            if (currentPage != 1) {
                                posts.remove(loadingIndex);
                                postsAdapter.notifyItemRemoved(loadingIndex);
                            } 
                            else
                            {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                rltvContainerNoInternet.setVisibility( View.GONE );
                                rltvNoResultContainer.setVisibility( View.GONE );
                                shimmerLayout.setVisibility( View.GONE);
                                // refresh the whole list
                                postsAdapter.notifyDataSetChanged();
                                rcyclrPosts.setAnimation( Utility.createFadeInAnimation(1000));
                            }
                            // Example: 20 real posts and 10 new ones give
                            // notifyItemRangeInserted(20, 10); page 1 skips this call and relies
                            // on the full-set notification above.
                            int insertStart = posts.size();
                            posts.addAll( response.body().getPosts() );
                            if (currentPage != 1) {
                                postsAdapter.notifyItemRangeInserted(insertStart, posts.size() - insertStart);
                            }
                            postsAdapter.loading = false;
                        } 
                        else 
                        {
                            // An empty page 1 shows the no-result container; an empty later page
                            // only removes the placeholder and sets loading to true, unlike the
                            // false set after a non-empty page.
                            if (currentPage == 1) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                rltvContainerNoInternet.setVisibility( View.GONE );
                                rltvNoResultContainer.setVisibility( View.VISIBLE);
                                shimmerLayout.setVisibility( View.GONE);
                            } 
                            else 
                            {
                                posts.remove(loadingIndex);
                                postsAdapter.notifyItemRemoved(loadingIndex);
                                postsAdapter.loading = true;
                            }
                        }
                    } 
                    catch (Exception e) {}
                } 
                else 
                {
                    // 500 and 502 show a fixed server-error toast, 401 calls G.logout, and any
                    // other code has its error body parsed with Gson as ErrorResponse and its
                    // message toasted; a missing or unparsable body is ignored.
                    int statusCode = response.code();
                    if (statusCode == 500 || statusCode == 502) {
                        Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                    } 
                    else if (statusCode == 401) {
                        G.logout( ResultActivity.this );
                    } else {
                        try {
                            ErrorResponse errorResponse = new Gson().fromJson(Objects.requireNonNull( response.errorBody()).string(), ErrorResponse.class);
                            Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {}
                    }
                    // On page 1 the list stays visible only if it already holds posts, as during a
                    // pull-to-refresh; otherwise the no-internet container is shown.
                    if (currentPage == 1) {
                        swipeRefreshLayout.setRefreshing( false );
                        swipeRefreshLayout.setVisibility(posts.size() == 0 ? View.GONE : View.VISIBLE);
                        rltvContainerNoInternet.setVisibility(posts.size() == 0 ? View.VISIBLE : View.GONE);
                        shimmerLayout.setVisibility( View.GONE);
                    } else {
                        posts.remove(loadingIndex);
                        postsAdapter.notifyItemRemoved(loadingIndex);
                        postsAdapter.loading = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) 
            {
                // On page 1 the no-internet container appears only when nothing is loaded; an
                // already filled list is kept and only the refresh spinner stops.
                if (currentPage == 1) {
                    if(posts.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rltvContainerNoInternet.setVisibility( View.VISIBLE);
                        rltvNoResultContainer.setVisibility( View.GONE );
                        shimmerLayout.setVisibility( View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing( false );
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        shimmerLayout.setVisibility( View.GONE);
                    }
                } else {
                    // On a later page the pending placeholder is swapped for a new null row at the
                    // end with showProgress set, and loadingIndex moves to it. Example: 21 entries
                    // with the placeholder at 20 become 20, then 21 again with loadingIndex 20.
                    Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    posts.remove(loadingIndex);
                    postsAdapter.notifyItemRemoved(loadingIndex);
                    postsAdapter.showProgress = true;
                    posts.add(null);
                    loadingIndex = posts.size() - 1;
                    postsAdapter.notifyItemInserted(loadingIndex);
                }
            }
        });
    }

    /**
     * Toolbar elevation shows only while the list can still scroll up, that is, once it has left
     * the top.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() 
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) 
        {
            toolbar.setElevationVisibility(recyclerView.canScrollVertically(-1));
        }
    };

    @Override
    public void onPause() 
    {
        // Removed here and added in onResume, so the listener is registered once per visible
        // period and not stacked by repeated resumes.
        rcyclrPosts.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        rcyclrPosts.addOnScrollListener(scrollListener);
    }
}
