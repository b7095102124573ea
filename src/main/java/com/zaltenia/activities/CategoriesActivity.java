/*
 * Shows the category list with pull-to-refresh. onCreate wires the refresh, list and connection
 * views, then either shows categories already held or calls loadCategories. loadCategories
 * switches to the loading views and enqueues a getCategories request answered by
 * CategoriesCallback. The public view fields and the categories list are shared with that callback
 * and the click and refresh listener classes.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltenia.R;
import com.zaltenia.adapters.CategoryListAdapter;
import com.zaltenia.api.ApiClient;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.objects.Category;
import com.zaltenia.widgets.PersianTextView;
import com.zaltenia.widgets.TextViewWithImage;

import java.util.ArrayList;

public class CategoriesActivity extends MainActivity {
    /**
     * Public so the callback and listener classes can switch between the loading, no-connection,
     * no-content and list layouts.
     */
    public LinearLayout connectionLayout;
    public LinearLayout noConnectionLayout;
    public TextViewWithImage tryAgainButton;
    public TextViewWithImage turnOnWifiButton;
    public TextViewWithImage turnOnWifiMobileDataButton;
    public PersianTextView noContentText;
    public ProgressBar loadingBar;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Null until a load fills it; updateContent reads its size, so it must be set before that
     * runs.
     */
    ArrayList<Category> categories;
    CategoryListAdapter adapter;

    private void setupRefresh(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.items_pull_to_refresh);
        refreshLayout.setOnRefreshListener(new CategoriesRefreshListener(this));
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2);
    }

    private void setupList(View view) {
        ListView listView = (ListView) view.findViewById(R.id.items_listview);
        // Starts empty. The ListView gets an animated wrapper, while this plain adapter is kept
        // for setCategories.
        adapter = new CategoryListAdapter(this, new ArrayList<Category>());
        listView.setAdapter(AnimatedAdapters.createAnimatedAdapter(listView, adapter));
    }

    /**
     * With refresh false, the list is hidden and the full-screen spinner shown. With true, the
     * list stays visible during a pull-to-refresh. The flag goes on to CategoriesCallback, and
     * there is no paging.
     */
    void loadCategories(boolean refresh) {
        if (!refresh) {
            refreshLayout.setVisibility(View.GONE);

            connectionLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }
        // The request runs in the background, and the reply is handled in CategoriesCallback, not
        // here.
        ApiClient.getService().getCategories().enqueue(new CategoriesCallback(this, refresh));
    }

    private void setupConnectionViews(View view) {
        connectionLayout = (LinearLayout) view.findViewById(R.id.connection_layout);
        noConnectionLayout = (LinearLayout) view.findViewById(R.id.no_connection_layout);
        tryAgainButton = (TextViewWithImage) view.findViewById(R.id.try_again_button);
        turnOnWifiButton = (TextViewWithImage) view.findViewById(R.id.turn_on_wifi_button);
        turnOnWifiMobileDataButton = (TextViewWithImage) view.findViewById(R.id.turn_on_wifi_mobile_data_button);
        noContentText = (PersianTextView) view.findViewById(R.id.no_content_text);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);


        // Each button gets its own listener holding this activity: Wi-Fi settings, wireless
        // settings and reload.
        turnOnWifiButton.setOnClickListener(new WifiSettingsClickListener2(this));
        turnOnWifiMobileDataButton.setOnClickListener(new WirelessSettingsClickListener2(this));
        tryAgainButton.setOnClickListener(new ReloadClickListener(this));
    }

    /**
     * An empty list shows the no-content text with the spinner hidden; any categories show the
     * refresh layout instead.
     */
    private void updateContent() {
        adapter.setCategories(categories);
        if (categories.size() == 0) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen("دسته بندی ها");
        View view = inflateMenuView(R.layout.fragment_items);
        // These setup calls must run before loadCategories, which changes the visibility of
        // refreshLayout and the connection views.
        setupRefresh(view);
        setupList(view);
        setupConnectionViews(view);

        if (categories != null) {
            updateContent();
        } else {
            loadCategories(false);
        }
    }
}
