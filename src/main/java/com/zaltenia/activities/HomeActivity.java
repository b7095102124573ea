/*
 * Runs the home screen: a post list under a header of four cards. The first three cards come from
 * items and the last from a single article link. onCreate wires the views in a fixed order, then
 * either binds data it already holds or calls loadItems. loadItems shows the loading panel and
 * asks the API for the home data. performSearch requests page + 1 of the posts for paging.
 * Callback and listener classes receive this activity and reach its public fields and views. A
 * menu toggle switches night mode in settings, in the adapter and in the theme together.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltenia.R;
import com.zaltenia.adapters.PostAdapter;
import com.zaltenia.api.ApiClient;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.dialogs.ImageLoader;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.objects.ArticleLink;
import com.zaltenia.objects.PostItem;
import com.zaltenia.widgets.PersianTextView;
import com.zaltenia.widgets.TextViewWithImage;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class HomeActivity extends MainActivity {
    private LinearLayout headerLayout;
    public LinearLayout connectionLayout;
    public LinearLayout noConnectionLayout;
    public TextViewWithImage tryAgainButton;
    public TextViewWithImage turnOnWifiButton;
    public TextViewWithImage turnOnWifiMobileDataButton;
    public PersianTextView noContentText;
    public ProgressBar loadingProgressBar;
    private ListView listView;
    public SwipeRefreshLayout refreshLayout;
    public SmoothProgressBar progressBar;
    /**
     * Set to true each time a request is enqueued, so other code can tell that a request is in
     * flight.
     */
    public boolean loading = false;
    /**
     * performSearch asks for page + 1; with page 0 it requests page 1. Nothing in this class
     * changes page.
     */
    public int page = 0;

    PostAdapter adapter;
    /**
     * Feeds the header cards only: bindHeaders reads indices 0 to headerCount - 2 from it.
     */
    ArrayList<PostItem> items;
    /**
     * Feeds the list below the header through adapter.setPosts in setupDrawer.
     */
    ArrayList<PostItem> postItems;
    /**
     * Feeds the last header card; when null, that card is not touched at all.
     */
    ArticleLink header;

    /**
     * Sizes the four header arrays. bindHeaders treats the last index as the article card and
     * every lower index as an entry of items.
     */
    private static final int headerCount = 4;
    FrameLayout[] headerLayouts = new FrameLayout[headerCount];
    private ImageView[] headerImages = new ImageView[headerCount];
    private PersianTextView[] headerTitles = new PersianTextView[headerCount];
    private CardView[] headerCards = new CardView[headerCount];

    private void initListView(View v) {
        listView = (ListView) v.findViewById(R.id.items_listview);
        // The header is added before the adapter is set. headerLayout must already be inflated,
        // which is why onCreate calls initViews before this method.
        listView.addHeaderView(headerLayout);
        adapter = new PostAdapter(HomeActivity.this, new ArrayList<PostItem>(), false, true);
        // The list shows the animated wrapper, while the field keeps the plain adapter for
        // setPosts and setNightMode.
        listView.setAdapter(AnimatedAdapters.createAnimatedAdapter(listView, adapter));
        progressBar = (SmoothProgressBar) v.findViewById(R.id.progress_bar);
    }

    private void initRefreshLayout(View v) {
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.items_pull_to_refresh);
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(HomeActivity.this));
        refreshLayout.setColorSchemeResources(R.color.color1,
                R.color.color2);
    }

    /**
     * With more false, the full-screen loading panel replaces the list. With more true, the list
     * stays visible. The same flag is passed on to HomeDataCallback.
     */
    void loadItems(boolean more) {
        if (!more) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }
        loading = true;

        // The request is enqueued asynchronously; this method returns before any data arrives.
        ApiClient.getService().getHome()
                .enqueue(new HomeDataCallback(HomeActivity.this, more));
    }

    private void initConnectionViews(View v) {
        connectionLayout = (LinearLayout) v.findViewById(R.id.connection_layout);
        noConnectionLayout = (LinearLayout) v.findViewById(R.id.no_connection_layout);
        tryAgainButton = (TextViewWithImage) v.findViewById(R.id.try_again_button);
        turnOnWifiButton = (TextViewWithImage) v.findViewById(R.id.turn_on_wifi_button);
        turnOnWifiMobileDataButton = (TextViewWithImage) v.findViewById(R.id.turn_on_wifi_mobile_data_button);
        noContentText = (PersianTextView) v.findViewById(R.id.no_content_text);
        loadingProgressBar = (ProgressBar) v.findViewById(R.id.loading);

        turnOnWifiButton.setOnClickListener(new HomeOpenWifiSettingsListener(HomeActivity.this));
        turnOnWifiMobileDataButton.setOnClickListener(new HomeOpenWirelessSettingsListener(HomeActivity.this));
        tryAgainButton.setOnClickListener(new HomeRetryClickListener(HomeActivity.this));
    }

    /**
     * Traced with headerCount 4: i = 0, 1 and 2 read items.get(i), and i = 3 reads header. Cards
     * are passed to UiUtils.fadeIn only when more is false.
     */
    void bindHeaders(boolean more) {
        for (int i = 0; i < headerCount; i++) {
            if (i == headerCount - 1) {
                if (header != null) {
                    headerCards[i].setVisibility(View.VISIBLE);
                    com.a.b.w.a(headerImages[i]).b(header.image);

                    // A null or empty title hides the title view instead of showing a blank strip;
                    // the item cards have no such check.
                    if (header.title == null || header.title.equals("")) {
                        headerTitles[i].setVisibility(View.GONE);
                    } else {
                        headerTitles[i].setText(header.title);
                        headerTitles[i].setVisibility(View.VISIBLE);
                    }
                    headerLayouts[i].setOnClickListener(new HomeHeaderClickListener(HomeActivity.this));
                    if (!more)
                        UiUtils.fadeIn(headerCards[i], 0.0F, 1.0F);
                }
            } else {
                // items must hold at least headerCount - 1 entries, or get throws
                // IndexOutOfBoundsException.
                final PostItem item = items.get(i);
                ImageLoader.loadImage(headerImages[i], item.image);
                headerTitles[i].setText(item.title);

                // The listener receives the index i, so it can tell which of the first three cards
                // was tapped.
                headerLayouts[i].setOnClickListener(new HomeCategoryClickListener(HomeActivity.this, i));
                if (!more)
                    UiUtils.fadeIn(headerCards[i], 0.0F, 1.0F);
            }
        }
    }

    /**
     * Inflates the header layout and fills the four parallel arrays, one card, frame, image and
     * title per slot. listView is still null here because onCreate runs initListView afterwards.
     * The header is therefore inflated with no parent and not attached.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
        headerLayout = (LinearLayout) inflater.inflate(R.layout.fragment_home_header, listView, false);

        headerCards[0] = (CardView) headerLayout.findViewById(R.id.item_home_header_card_1);
        headerLayouts[0] = (FrameLayout) headerLayout.findViewById(R.id.item_home_header_layout_1);
        headerImages[0] = (ImageView) headerLayout.findViewById(R.id.item_home_header_image_1);
        headerTitles[0] = (PersianTextView) headerLayout.findViewById(R.id.item_home_header_title_1);

        headerCards[1] = (CardView) headerLayout.findViewById(R.id.item_home_header_card_2);
        headerLayouts[1] = (FrameLayout) headerLayout.findViewById(R.id.item_home_header_layout_2);
        headerImages[1] = (ImageView) headerLayout.findViewById(R.id.item_home_header_image_2);
        headerTitles[1] = (PersianTextView) headerLayout.findViewById(R.id.item_home_header_title_2);

        headerCards[2] = (CardView) headerLayout.findViewById(R.id.item_home_header_card_3);
        headerLayouts[2] = (FrameLayout) headerLayout.findViewById(R.id.item_home_header_layout_3);
        headerImages[2] = (ImageView) headerLayout.findViewById(R.id.item_home_header_image_3);
        headerTitles[2] = (PersianTextView) headerLayout.findViewById(R.id.item_home_header_title_3);

        headerCards[3] = (CardView) headerLayout.findViewById(R.id.item_home_header_card_4);
        headerLayouts[3] = (FrameLayout) headerLayout.findViewById(R.id.item_home_header_layout_4);
        headerImages[3] = (ImageView) headerLayout.findViewById(R.id.item_home_header_image_4);
        headerTitles[3] = (PersianTextView) headerLayout.findViewById(R.id.item_home_header_title_4);
    }

    /**
     * Binds the headers and the list from held data, then chooses a panel. An empty postItems
     * shows the no-connection panel with the spinner hidden; otherwise the list is shown. It needs
     * items and postItems to be non-null.
     */
    private void setupDrawer() {
        bindHeaders(false);

        adapter.setPosts(postItems);

        if (postItems.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            connectionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the next page of posts with every filter argument null; HomePostsPageCallback
     * handles the reply.
     */
    final void performSearch() {
        loading = true;
        ApiClient.getService().getPosts(page + 1, null, null, null, null)
                .enqueue(new HomePostsPageCallback(HomeActivity.this));
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new HomeScrollListener(HomeActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflateMenuView(R.layout.fragment_items);
        // Records a screen view under a fixed label.
        Analytics.trackScreen("\u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc");

        initRefreshLayout(v);
        initViews();
        initListView(v);
        initConnectionViews(v);
        setupScrollListener();

        // A non-null items means data is already held, so it is bound without a network request.
        // On a fresh instance items is null, and loadItems(false) shows the full loading panel.
        if (items != null) {
            setupDrawer();
        } else {
            loadItems(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        MenuItem item = menu.findItem(R.id.action_night_mode);

        // The icon reflects the current mode: moon when night mode is on, sun when it is off.
        if (SettingsActivity.isNightMode(getApplicationContext())) {
            item.setIcon(R.drawable.moon);
        } else {
            item.setIcon(R.drawable.sun);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_night_mode: {
                // Flips the stored setting, the icon, the tracked event and the adapter together,
                // then applies the theme so they all match the new mode.
                if (SettingsActivity.isNightMode(getApplicationContext())) {
                    item.setIcon(R.drawable.sun);
                    SettingsActivity.setNightMode(getApplicationContext(), false);
                    Analytics.trackSettingToggle("Setting Night Mode", false);
                    adapter.setNightMode(false);

                } else {
                    item.setIcon(R.drawable.moon);
                    SettingsActivity.setNightMode(getApplicationContext(), true);
                    Analytics.trackSettingToggle("Setting Night Mode", true);
                    adapter.setNightMode(true);
                }

                applyTheme();

                return true;
            }
        }

        // Items other than the night-mode toggle go to MainActivity.
        return super.onOptionsItemSelected(item);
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
