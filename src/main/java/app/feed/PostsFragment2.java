/*
 * Shows the paged post list of one category, with a shimmer placeholder on first load,
 * pull-to-refresh, an offline panel and load-more footers. newInstance stores the category id and
 * title as arguments, and onCreateView reads them and wires the adapter and listeners. When no
 * posts are held, onCreateView disables pull-to-refresh and calls loadPosts, which requests the
 * current page. Its callback either replaces or appends to the shared posts list. A null entry at
 * loadingIndex acts as the footer row: PostsLoadMoreListener2 adds it after advancing page, and
 * the callback removes it or swaps it for a retry footer.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.DigiAPI;
import app.bookmark.net.ApiClient;
import app.listeners.SwitchCallback;
import app.model.BasePost;
import responses.ErrorResponse;
import responses.PostsResponse;
import com.zaltenia.R;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class PostsFragment2 extends Fragment {

    public static final int defaultIndex = 0;
    public RecyclerView postsRecyclerView;
    public DigiAPI digiApi;
    public ArrayList<BasePost> posts = new ArrayList<>();
    public PostsAdapter postsAdapter;
    /**
     * page is 1-based and advanced by PostsLoadMoreListener2. loadingIndex holds the position of
     * the null footer entry in posts while a later page loads.
     */
    public int categoryId, page = 1, loadingIndex;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ShimmerFrameLayout shimmerLayout;
    public MaterialButton retryButton;
    public RelativeLayout noInternetContainer;

    public static final PostsFragment2 newInstance(int categoryId, String title) {
        PostsFragment2 fragment = new PostsFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryTitle", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Enqueues the request for the current category and page, so the caller must set page
     * beforehand. Results are applied in the callback, so the view fields must already be bound by
     * onCreateView.
     */
    public final void loadPosts() {

        Call<PostsResponse> call;

        call = digiApi.getCategoryPosts(categoryId, page);

        // The shimmer is only shown on the first page when no pull-to-refresh is active
        if (page == 1 && !swipeRefreshLayout.isEnabled()) {
            shimmerLayout.setVisibility(View.VISIBLE);
            postsRecyclerView.setVisibility(View.GONE);
            noInternetContainer.setVisibility(View.GONE);
        }

        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.isSuccessful()) {
                    // While swipeRefreshLayout is refreshing, the old items are cleared first, so a
                    // refresh replaces the list instead of appending a duplicate page.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        posts.clear();
                    }

                    // For a later page the footer entry is removed before appending. For page 1
                    // the placeholders give way to the list, and pull-to-refresh stays enabled
                    // from then on.
                    if (page != 1) {
                        posts.remove(loadingIndex);
                        postsAdapter.notifyItemRemoved(loadingIndex);
                    } else {
                        shimmerLayout.setVisibility(View.GONE);
                        postsRecyclerView.setVisibility(View.VISIBLE);
                        noInternetContainer.setVisibility(View.GONE);
                        swipeRefreshLayout.setEnabled(true);
                        postsAdapter.notifyDataSetChanged();
                    }

                    posts.addAll(response.body().getPosts());
                    postsAdapter.loading = false;
                } else {
                    // Error statuses leave the list and footer as they are. 401 logs out, 500 and
                    // 502 show a fixed message, and others show the server's parsed message if it
                    // can be read.
                    switch (response.code()) {
                        case 401:
                            G.logout(getActivity());
                            break;
                        case 500:
                        case 502:
                            Toast.makeText(getActivity(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                // On page 1 the offline panel appears only when nothing is cached, so a failed
                // refresh keeps the old posts visible.
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (posts.size() == 0) {
                        shimmerLayout.setVisibility(View.GONE);
                        postsRecyclerView.setVisibility(View.GONE);
                        noInternetContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a later page the footer is replaced by a new null entry at the list end,
                    // with showProgress set to true. For example, 10 posts plus the footer stay at
                    // 11 entries, and loadingIndex stays 10.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(2131558526, container, false);

        postsRecyclerView = view.findViewById(R.id.rcyclrPosts);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        retryButton = view.findViewById(R.id.btnRetry);
        noInternetContainer = view.findViewById(R.id.rltvContainerNoInternet);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        categoryId = getArguments().getInt("categoryId");
        String categoryTitle = getArguments().getString("categoryTitle", null);

        digiApi = ApiClient.createService(DigiAPI.class);
        postsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        postsAdapter = new PostsAdapter(getContext(), posts, postsRecyclerView);
        postsRecyclerView.setAdapter(postsAdapter);
        noInternetContainer.setVisibility(View.GONE);
        // Load-more advances page and appends a footer, while pull-to-refresh is handed to
        // SwitchCallback.
        postsAdapter.loadMoreListener = new PostsLoadMoreListener2(this);
        swipeRefreshLayout.setOnRefreshListener(new SwitchCallback(this));

        // The adapter footer and the retry button share one listener class, told apart by action
        // codes 0 and 1.
        postsAdapter.footerClickListener = new PostsLoadMoreClickListener(this, 0);
        retryButton.setOnClickListener(new PostsLoadMoreClickListener(this, 1));

        // posts is created with the field and lives as long as the fragment instance, so a
        // recreated view reuses cached posts without a request. Keeping pull-to-refresh disabled
        // until the first page arrives keeps the shimmer branch in loadPosts active.
        if (posts == null || posts.size() == 0) {
            swipeRefreshLayout.setEnabled(false);
            loadPosts();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            postsRecyclerView.setVisibility(View.VISIBLE);
            noInternetContainer.setVisibility(View.GONE);
        }
        return view;
    }
}
