/*
 * Lists the applications of one section, named by the title and slug that newInstance packs into
 * the intent extras. onCreate wires pull-to-refresh, the list, the connection views and the scroll
 * listener, then calls loadItems. loadItems picks one of three API calls by text in the title and
 * hands the reply to ApplicationsInsideCallback. loadNextPage asks the same call for page + 1
 * through ApplicationsInsidePageCallback. The public fields are shared state that those helper
 * classes read and set.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltenia.R;
import com.zaltenia.adapters.ApplicationListAdapter;
import com.zaltenia.api.ApiClient;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.objects.PostItem;
import com.zaltenia.widgets.PersianTextView;
import com.zaltenia.widgets.TextViewWithImage;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class ApplicationsInsideActivity extends MainActivity {
    /**
     * Public so the callback and listener classes can switch between the loading, no-connection,
     * no-content and list layouts.
     */
    public LinearLayout noConnectionLayout;
    public LinearLayout connectionLayout;
    public TextViewWithImage tryAgainButton;
    public TextViewWithImage turnOnWifiButton;
    public TextViewWithImage turnOnWifiMobileDataButton;
    public PersianTextView noContentText;
    public ProgressBar loadingBar;
    public SmoothProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Holds the loaded posts. updateContent hands it to the adapter and reads its size, so it must
     * not be null when that method runs.
     */
    ArrayList<PostItem> items;
    ApplicationListAdapter adapter;
    /**
     * isLoading is raised before every request made here. page starts at 0 in onCreate, and
     * loadNextPage always asks for page + 1.
     */
    public boolean isLoading, endReached;
    public int page;

    /**
     * Computed in onCreate before setupList, because setupList passes it to the adapter when the
     * adapter is built.
     */
    private boolean newestApps = false;

    /**
     * Returns extras for the intent, not an activity. loadItems, loadNextPage and onCreate read
     * back these same two keys, so a key changed here must change there too.
     */
    public static Bundle newInstance(String title, String slug) {
        Bundle bundle = new Bundle();
        bundle.putString("xuDl7KAbKj", title);
        bundle.putString("s2aGORYxaD", slug);
        return bundle;
    }

    private void setupRefresh(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.items_pull_to_refresh);
        refreshLayout.setOnRefreshListener(new ApplicationsInsideRefreshListener(this));
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2);
    }

    private void setupList(View view) {
        listView = (ListView) view.findViewById(R.id.items_listview);
        adapter = new ApplicationListAdapter(this, new ArrayList<PostItem>(), newestApps);
        // The animated wrapper goes to the ListView, but the plain adapter stays in the field so
        // updateContent can call setItems on it directly.
        listView.setAdapter(AnimatedAdapters.createAnimatedAdapter(listView, adapter));
        progressBar = (SmoothProgressBar) view.findViewById(R.id.progress_bar);
    }

    /**
     * With refresh false, the list is hidden and the full-screen spinner shown. With true, the
     * current list stays visible while the swipe indicator runs. The flag goes on to the callback;
     * the page argument is null, unlike loadNextPage.
     */
    void loadItems(final boolean refresh) {
        if (!refresh) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }
        isLoading = true;
        // The extras must hold a title under this key, since contains is called on it below.
        String title = getIntent().getExtras().getString("xuDl7KAbKj");
        // The request depends on which section the title names
        (title.contains("جدیدترین اپلیکیشن ها")
                ? ApiClient.getService().getNewestApplications(
                        null,
                        getIntent().getExtras().getString("s2aGORYxaD"),
                        null)
                : title.contains("برترین برنامه ها")
                ? ApiClient.getService().getBestApplications(
                        null,
                        getIntent().getExtras().getString("s2aGORYxaD"))
                : ApiClient.getService().getApplications(
                        null,
                        getIntent().getExtras().getString("s2aGORYxaD")))
                .enqueue(new ApplicationsInsideCallback(this, refresh));
    }

    private void setupConnectionViews(View view) {
        connectionLayout = (LinearLayout) view.findViewById(R.id.connection_layout);
        noConnectionLayout = (LinearLayout) view.findViewById(R.id.no_connection_layout);
        tryAgainButton = (TextViewWithImage) view.findViewById(R.id.try_again_button);
        turnOnWifiButton = (TextViewWithImage) view.findViewById(R.id.turn_on_wifi_button);
        turnOnWifiMobileDataButton = (TextViewWithImage) view.findViewById(R.id.turn_on_wifi_mobile_data_button);
        noContentText = (PersianTextView) view.findViewById(R.id.no_content_text);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);

        // Wi-Fi settings, wireless settings and retry each get their own listener holding this
        // activity.
        turnOnWifiButton.setOnClickListener(new ApplicationsInsideOpenWifiSettingsListener(this));
        turnOnWifiMobileDataButton.setOnClickListener(new ApplicationsInsideOpenWirelessSettingsListener(this));
        tryAgainButton.setOnClickListener(new ApplicationsInsideRetryClickListener(this));
    }

    /**
     * An empty list shows the no-content text inside the connection layout with the spinner
     * hidden; any items show the refresh layout and hide the connection layout.
     */
    private void updateContent() {
        adapter.setItems(items);
        if (items.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);
        } else {
            connectionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the same endpoint as loadItems for the same title, so later pages come from the list
     * the first page did. After page 2 it requests 3; page itself is not changed here.
     */
    final void loadNextPage() {
        isLoading = true;
        String title = getIntent().getExtras().getString("xuDl7KAbKj");
        (title.contains("جدیدترین اپلیکیشن ها")
                ? ApiClient.getService().getNewestApplications(
                        page + 1,
                        getIntent().getExtras().getString("s2aGORYxaD"),
                        null)
                : title.contains("برترین برنامه ها")
                ? ApiClient.getService().getBestApplications(
                        page + 1,
                        getIntent().getExtras().getString("s2aGORYxaD"))
                : ApiClient.getService().getApplications(
                        page + 1,
                        getIntent().getExtras().getString("s2aGORYxaD")))
                .enqueue(new ApplicationsInsidePageCallback(this));
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new ApplicationsInsideScrollListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paging state is reset on every creation, so a recreated activity starts again from page
        // 0.
        isLoading = false;
        page = 0;
        endReached = false;
        // This is an exact match, while the endpoint choice uses contains. A title that only
        // includes the phrase gets the newest-apps endpoint but a false adapter flag.
        newestApps = getIntent().getExtras().getString("xuDl7KAbKj").equals("جدیدترین اپلیکیشن ها");
        View view = inflateMenuView(R.layout.fragment_items);
        // Order matters: loadItems and updateContent touch refreshLayout and the connection views,
        // so these setup calls must finish first. setupScrollListener needs the listView set in
        // setupList.
        setupRefresh(view);

        setupList(view);
        setupConnectionViews(view);
        setupScrollListener();

        // Shows items already held; otherwise starts the first full-screen load.
        if (items != null) {
            updateContent();
        } else {
            loadItems(false);
        }
    }
}
