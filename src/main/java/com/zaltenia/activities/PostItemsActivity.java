/*
 * Shows a paged list of either posts or reviews. The choice comes from a boolean in the launch
 * extras, alongside sort, period and category strings that createArguments packs under fixed keys.
 * onCreate resets loading, page and reachedEnd, wires the views, then binds held postItems or
 * calls loadItems for the first page. loadItems and performSearch build the same request,
 * differing only in the page argument (null versus page + 1) and in the callback. The boolean
 * picks getReviews or getPosts. setupDrawer shows either the list or a no-content message.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltenia.R;
import com.zaltenia.adapters.PostAdapter;
import com.zaltenia.api.ApiClient;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.objects.PostItem;
import com.zaltenia.widgets.PersianTextView;
import com.zaltenia.widgets.TextViewWithImage;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import retrofit2.Call;

public class PostItemsActivity extends MainActivity {
    public SwipeRefreshLayout refreshLayout;
    private ListView listView;
    PostAdapter adapter;
    public SmoothProgressBar progressBar;
    ArrayList<PostItem> postItems;
    public LinearLayout connectionLayout;
    public LinearLayout noConnectionLayout;
    public TextViewWithImage tryAgainButton;
    public TextViewWithImage turnOnWifiButton;
    public TextViewWithImage turnOnWifiMobileDataButton;
    public PersianTextView noContentText;
    public ProgressBar loadingProgressBar;
    public boolean reachedEnd;
    public boolean loading;
    public int page;

    /**
     * The launching intent must carry these extras under these keys. initViews, initListView,
     * loadItems and performSearch all dereference getExtras(), which returns null when an intent
     * has no extras.
     */
    public static Bundle createArguments(boolean review, String sort, String period, String category) {
        Bundle b = new Bundle();
        b.putBoolean("dHZwo2nQ8F", review);
        b.putString("Zrax7UzSg8", sort);
        b.putString("rFRE8rXahW", period);
        b.putString("Prb2dubK8D", category);
        return b;
    }

    private void initRefreshLayout(View v) {
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.items_pull_to_refresh);
        refreshLayout.setOnRefreshListener(new PostItemsRefreshListener(this));
        refreshLayout.setColorSchemeResources(R.color.color1,
                R.color.color2);
    }

    private void initListView(View v) {
        listView = (ListView) v.findViewById(R.id.items_listview);
        // The review flag read from the extras is also handed to the adapter.
        adapter = new PostAdapter(PostItemsActivity.this, new ArrayList<PostItem>(), getIntent().getExtras().getBoolean("dHZwo2nQ8F"), true);
        listView.setAdapter(AnimatedAdapters.createAnimatedAdapter(listView, adapter));
        progressBar = (SmoothProgressBar) v.findViewById(R.id.progress_bar);
    }

    /**
     * With more false, the full-screen loading panel replaces the list; with more true, the list
     * stays visible.
     */
    void loadItems(boolean more) {
        if (!more) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }

        loading = true;

        Call<ArrayList<PostItem>> call;
        // Both branches pass page null, then sort, category and period from the extras, then an
        // item count read from resources.
        if (getIntent().getExtras().getBoolean("dHZwo2nQ8F")) {
            call = ApiClient.getService().getReviews(null,
                    getIntent().getExtras().getString("Zrax7UzSg8"),
                    getIntent().getExtras().getString("Prb2dubK8D"),
                    getIntent().getExtras().getString("rFRE8rXahW"),
                    getResources().getInteger(R.integer.reviews_number_of_items));
        } else {
            call = ApiClient.getService().getPosts(null,
                    getIntent().getExtras().getString("Zrax7UzSg8"),
                    getIntent().getExtras().getString("Prb2dubK8D"),
                    getIntent().getExtras().getString("rFRE8rXahW"),
                    getResources().getInteger(R.integer.reviews_number_of_items));
        }

        // PostItemsCallback receives the more flag, so the reply can tell a first load from an
        // extra one.
        call.enqueue(new PostItemsCallback(this, more));
    }

    private void initConnectionViews(View v) {
        connectionLayout = (LinearLayout) v.findViewById(R.id.connection_layout);
        noConnectionLayout = (LinearLayout) v.findViewById(R.id.no_connection_layout);
        tryAgainButton = (TextViewWithImage) v.findViewById(R.id.try_again_button);
        turnOnWifiButton = (TextViewWithImage) v.findViewById(R.id.turn_on_wifi_button);
        turnOnWifiMobileDataButton = (TextViewWithImage) v.findViewById(R.id.turn_on_wifi_mobile_data_button);
        noContentText = (PersianTextView) v.findViewById(R.id.no_content_text);
        loadingProgressBar = (ProgressBar) v.findViewById(R.id.loading);

        turnOnWifiButton.setOnClickListener(new PostItemsOpenWifiSettingsListener(this));
        turnOnWifiMobileDataButton.setOnClickListener(new PostItemsOpenWirelessSettingsListener(this));
        tryAgainButton.setOnClickListener(new PostItemsRetryClickListener(this));
    }

    private void initViews() {
        if (getIntent().getExtras().getBoolean("dHZwo2nQ8F")) {
            Analytics.trackScreen("\u0628\u0631\u0631\u0633\u06cc \u0647\u0627");
        } else {
            Analytics.trackScreen("\u067e\u0633\u062a \u0647\u0627");
        }
    }

    /**
     * Unlike the home screen, an empty result hides the no-connection panel and shows
     * noContentText instead. postItems must be non-null.
     */
    private void setupDrawer() {
        adapter.setPosts(postItems);
        if (postItems.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);
        } else {
            connectionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the page after page, so page 2 asks for page 3. The reply goes to
     * PostItemsPageCallback, not PostItemsCallback, and page itself is not changed here.
     */
    final void performSearch() {
        loading = true;

        Call<ArrayList<PostItem>> call;
        if (getIntent().getExtras().getBoolean("dHZwo2nQ8F")) {
            call = ApiClient.getService().getReviews(page + 1,
                    getIntent().getExtras().getString("Zrax7UzSg8"),
                    getIntent().getExtras().getString("Prb2dubK8D"),
                    getIntent().getExtras().getString("rFRE8rXahW"),
                    getResources().getInteger(R.integer.reviews_number_of_items));
        } else {
            call = ApiClient.getService().getPosts(page + 1,
                    getIntent().getExtras().getString("Zrax7UzSg8"),
                    getIntent().getExtras().getString("Prb2dubK8D"),
                    getIntent().getExtras().getString("rFRE8rXahW"),
                    getResources().getInteger(R.integer.reviews_number_of_items));
        }

        call.enqueue(new PostItemsPageCallback(this));
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new PostItemsScrollListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State is reset here rather than only at declaration, so each onCreate starts again from
        // page 0 with no load in flight.
        loading = false;
        page = 0;
        reachedEnd = false;

        View v = inflateMenuView(R.layout.fragment_items);

        // initViews only records the screen view, so it needs no inflated view.
        initViews();
        initRefreshLayout(v);
        initListView(v);
        initConnectionViews(v);
        setupScrollListener();

        // postItems is null on a fresh instance, which triggers the first load; a non-null list is
        // bound without a network request.
        if (postItems != null) {
            setupDrawer();
        } else {
            loadItems(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is null only before initListView has run; otherwise the rows are rebuilt when
        // the screen resumes.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
