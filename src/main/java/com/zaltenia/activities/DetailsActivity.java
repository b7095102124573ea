/*
 * Shows posts or apps in a swipeable pager, in one of three modes chosen by intent extras from the
 * static factories: one post id, one app id, or a ready list with a start index. onCreate reads
 * the mode in setupDrawer and then, in id modes, calls loadRemote, which enqueues a request with
 * DetailsPostsCallback; list mode goes straight to setupPager. onPageSelected keeps the current
 * position, moves header visibility between cached fragments, records analytics and marks posts as
 * read. The options menu exists only once posts are loaded and can hide the action bar, open
 * comments or toggle a favourite.
 */
package com.zaltenia.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.zaltenia.R;
import com.zaltenia.adapters.pager.PostPagerAdapter;
import com.zaltenia.api.ApiClient;
import com.zaltenia.data.DetailsFragment;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.dialogs.GuideDialog;
import com.zaltenia.dialogs.PostDatabase;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.dialogs.UserPreferences;
import com.zaltenia.objects.PostItem;
import com.zaltenia.widgets.PersianTextView;
import com.zaltenia.widgets.TextViewWithImage;

import java.util.ArrayList;

public class DetailsActivity extends MainActivity {
    /**
     * These extra keys are opaque values; they only need to match between the factories and
     * setupDrawer.
     */
    public static final String POST_LIST = "uOH55EPOUA";
    public static final String POST_INDEX = "irHlunhdrz";
    public static final String POST_ID = "Lm6c8Oy0aJ";
    public static final String APP_ID = "fpGqkkjKgl";
    public static final String IS_POST_MODE = "su2YImjSzJ";
    public static final String IS_APP_MODE = "ag9b99kkLi";
    public static final String IS_APP_LIST = "16GrdV8fxk";
    public static final String IS_SINGLE_POST = "H5AFvufsMm";

    ArrayList<PostItem> posts;
    int position;
    PostPagerAdapter pagerAdapter;
    ViewPager viewPager;
    boolean isAppList;
    boolean isSinglePost;

    private int lastPosition;
    public LinearLayout connectionLayout;
    public LinearLayout noConnectionLayout;
    public TextViewWithImage turnOnWifiButton;
    public TextViewWithImage turnOnWifiMobileDataButton;
    public TextViewWithImage tryAgainButton;
    public PersianTextView noContentText;
    public ProgressBar loadingBar;
    public boolean isActionBarHidden = false;
    private boolean isPostMode;
    private String postId;
    private boolean isAppMode;
    private String appId;
    private SeekBar seekBar;

    public DetailsActivity() {
        // -1 means no page has been selected yet, so the first onPageSelected skips clearing a
        // previous header.
        lastPosition = -1;
    }

    public static Bundle createPostArgs(String postId) {
        Bundle args = new Bundle();
        args.putBoolean(DetailsActivity.IS_POST_MODE, true);
        args.putBoolean(DetailsActivity.IS_APP_MODE, false);
        args.putString(DetailsActivity.POST_ID, postId);
        args.putBoolean(DetailsActivity.IS_APP_LIST, false);
        args.putBoolean(DetailsActivity.IS_SINGLE_POST, false);
        return args;
    }

    /**
     * Example: 30 posts, index 2, limit 10 gives minIndex -3 and maxIndex 7; the shift makes it
     * 0..10, 11 posts with newIndex 2. At index 28 the range 23..33 is clamped to 23..29, 7 posts
     * with newIndex 5, since the low end is never moved down.
     */
    public static Bundle createPostListArgs(ArrayList<PostItem> posts, int index, boolean isAppList, boolean isSinglePost, int limit) {
        // Only a window of at most limit posts around the index is passed on
        int newIndex = index;
        // When the list fits within limit, both the list and the index pass through unchanged.
        if (posts.size() > limit) {
            int oldIndex = index;
            ArrayList<PostItem> newPosts = new ArrayList<>();
            int minIndex = index - limit / 2;
            int maxIndex = index + limit / 2;
            if (minIndex < 0) {
                maxIndex += minIndex * -1;
                minIndex = 0;
            }
            if (maxIndex >= posts.size())
                maxIndex = posts.size() - 1;

            // The original index always lies inside minIndex..maxIndex, so the loop always sets
            // newIndex to its place in the window.
            newIndex = 0;
            for (int i = minIndex; i <= maxIndex; i++) {
                newPosts.add(posts.get(i));
                if (i == oldIndex)
                    newIndex = newPosts.size() - 1;
            }

            posts = newPosts;
        }

        Bundle args = new Bundle();
        args.putBoolean(DetailsActivity.IS_POST_MODE, false);
        args.putBoolean(DetailsActivity.IS_APP_MODE, false);
        args.putParcelableArrayList(DetailsActivity.POST_LIST, posts);
        args.putInt(DetailsActivity.POST_INDEX, newIndex);
        args.putBoolean(DetailsActivity.IS_APP_LIST, isAppList);
        args.putBoolean(DetailsActivity.IS_SINGLE_POST, isSinglePost);
        return args;
    }

    public static Bundle createAppArgs(String appId) {
        Bundle args = new Bundle();
        args.putBoolean(DetailsActivity.IS_POST_MODE, false);
        args.putBoolean(DetailsActivity.IS_APP_MODE, true);
        args.putString(DetailsActivity.APP_ID, appId);
        args.putBoolean(DetailsActivity.IS_APP_LIST, false);
        args.putBoolean(DetailsActivity.IS_SINGLE_POST, false);
        return args;
    }

    private void initViews(View contentView) {
        connectionLayout = (LinearLayout) contentView.findViewById(R.id.connection_layout);
        noConnectionLayout = (LinearLayout) contentView.findViewById(R.id.no_connection_layout);
        tryAgainButton = (TextViewWithImage) contentView.findViewById(R.id.try_again_button);
        turnOnWifiButton = (TextViewWithImage) contentView.findViewById(R.id.turn_on_wifi_button);
        turnOnWifiMobileDataButton = (TextViewWithImage) contentView.findViewById(R.id.turn_on_wifi_mobile_data_button);
        noContentText = (PersianTextView) contentView.findViewById(R.id.no_content_text);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.loading);
        turnOnWifiButton.setOnClickListener(new DetailsOpenWifiSettingsListener(this));
        turnOnWifiMobileDataButton.setOnClickListener(new DetailsOpenWirelessSettingsListener(this));
        tryAgainButton.setOnClickListener(new DetailsRetryClickListener(this));
        connectionLayout.setVisibility(View.GONE);
    }

    /**
     * seekBar is created in setupDrawer, so this must run after it; setupPager calls it last.
     */
    public void initViews() {
        seekBar.setOnSeekBarChangeListener(new DetailsFontSizeSeekBarListener(this));
    }

    private void initViewPager(View contentView) {
        if (SettingsActivity.isNightMode(getApplicationContext()))
            contentView.setBackgroundColor(Color.BLACK);

        viewPager = (ViewPager) contentView.findViewById(R.id.details_viewpager);
        updateTopMargin();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTopMargin();
    }

    /**
     * Runs from initViewPager and on every configuration change so the menu layout's top margin
     * follows the current value.
     */
    private void updateTopMargin() {
        android.support.v4.widget.aa params = (android.support.v4.widget.aa) menuLayout.getLayoutParams();
        params.topMargin = g().b();
        if (params.topMargin == 0) {
            // Fall back when the action bar height is reported as 0
            params.topMargin = UiUtils.getActionBarHeight(this);
        }
        menuLayout.setLayoutParams(params);
    }

    /**
     * Expects the intent to carry extras from one of the factories; post mode is tested before app
     * mode, and anything else is read as a list with an index.
     */
    private void setupDrawer() {
        Bundle args = getIntent().getExtras();
        if (args.getBoolean(DetailsActivity.IS_POST_MODE)) {
            isPostMode = true;
            isAppMode = false;
            postId = args.getString(DetailsActivity.POST_ID);
        } else if (args.getBoolean(DetailsActivity.IS_APP_MODE)) {
            isPostMode = false;
            isAppMode = true;
            appId = args.getString(DetailsActivity.APP_ID);
        } else {
            isPostMode = false;
            isAppMode = false;
            posts = args.getParcelableArrayList(DetailsActivity.POST_LIST);
            position = args.getInt(DetailsActivity.POST_INDEX);
        }

        isAppList = args.getBoolean(DetailsActivity.IS_APP_LIST);
        isSinglePost = args.getBoolean(DetailsActivity.IS_SINGLE_POST);
        // The bar starts opaque only for an app list that is not a single post; every other case
        // starts transparent and is later set from the fragment's scroll alpha.
        if (isAppList && !isSinglePost) {
            menuHelper.setAlpha(255, true);
        } else {
            menuHelper.setAlpha(0, true);
        }

        LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
        View customView = inflate.inflate(R.layout.fragment_details_actionbar_text_resize, null);
        seekBar = (SeekBar) customView.findViewById(android.R.id.progress);
        // Progress 0..20 is the stored value minus 10, so stored sizes run 10..30; a stored 16
        // gives progress 6.
        seekBar.setMax(20);
        seekBar.setProgress(UserPreferences.getStoredInt(this) - 10);

        android.support.v7.a.b_2 params = new android.support.v7.a.b_2(-1, -1);
        g().a(customView, params);
    }

    private void performSearch() {
        if (isAppList)
            Analytics.trackScreen("صفحه محتوا (اپلیکیشن ها)");
        else
            Analytics.trackScreen("صفحه محتوا (پست ها)");
    }

    /**
     * Needs posts loaded and position within range; fragments that are not cached are skipped
     * without error.
     */
    final void onPageSelected(int position) {
        this.position = position;
        PostItem post = posts.get(position);
        DetailsFragment item = (DetailsFragment) pagerAdapter.getCachedFragment(position);
        if (item != null) {
            menuHelper.setAlpha(item.scrollAlpha, true);
            item.headerVisible = true;
        }
        // The previous page's header is hidden only after the new one is shown, and lastPosition
        // is then moved to the new page.
        if (lastPosition != -1) {
            DetailsFragment itemLast = (DetailsFragment) pagerAdapter.getCachedFragment(lastPosition);
            if (itemLast != null)
                itemLast.headerVisible = false;
        }
        lastPosition = this.position;
        // App pages are only tracked; post pages are also marked as read.
        if (isAppList)
            Analytics.trackAppHit(post.id, post.title);
        else {
            Analytics.trackPostHit(post.id, post.title);
            PostDatabase.getInstance(this).setRead(post.id, true);
            d();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(9);

        super.onCreate(savedInstanceState);
        // setupDrawer runs first because it fills the mode flags, posts and position that the
        // branch below depends on.
        setupDrawer();
        View contentView = inflateMenuView(R.layout.fragment_details);
        if (SettingsActivity.isKeepScreenOn(this))
            UiUtils.setKeepScreenOn(this, true);
        GuideDialog.showGuide(this);
        performSearch();
        initViews(contentView);
        initViewPager(contentView);
        // In id modes posts is still null here, so the content is fetched and the pager is built
        // later, once the response arrives.
        if ((isPostMode || isAppMode) && posts == null) {
            loadRemote();
        } else {
            setupPager();
        }
    }

    final void loadRemote() {
        // The loading view replaces the pager until the request finishes.
        connectionLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        noConnectionLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        (isPostMode ? ApiClient.getService().getPost(postId) : ApiClient.getService().getApp(appId)).enqueue(new DetailsPostsCallback(this));
    }

    /**
     * Needs posts non-null, either from the extras or from the loaded response.
     */
    final void setupPager() {
        pagerAdapter = PostPagerAdapter.newInstance(f(), posts, isAppList, isSinglePost);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Called directly because the page change listener is attached only afterwards, so the
        // first page would not reach it otherwise.
        onPageSelected(position);

        viewPager.a(new DetailsPageChangeListener(this));

        // DetailsPageLimitRunnable runs once, 10000 ms (10 s) after the pager is set up.
        new Handler().postDelayed(new DetailsPageLimitRunnable(this), 10000);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Read before the switch; post stays null until posts exist. onCreateOptionsMenu only
        // builds the menu when they do.
        PostItem post = (posts == null || posts.isEmpty()) ? null : posts.get(position);
        switch (item.getItemId()) {
            case R.id.action_textsize:
                // The text size item shows or hides the action bar instead of opening a dialog.
                setActionBarHidden(!isActionBarHidden);
                break;
            case R.id.action_comment:
                startActivityWithTransition(CommentsActivity.class, null, CommentsActivity.createArguments(post.id));
                break;
            case R.id.action_favorite:
                // The stored state is flipped, then the icon and title are set to offer the
                // reverse action, using the same icon and title pairs as onCreateOptionsMenu.
                if (PostDatabase.getInstance(this).isFavorite(post.id)) {
                    Analytics.trackFavorite(post.id, post.title, false);
                    PostDatabase.getInstance(this).saveFavorite(post, false);
                    item.setIcon(R.drawable.ic_star_outline_white_24dp);
                    item.setTitle("برگزیده کردن");
                } else {
                    Analytics.trackFavorite(post.id, post.title, true);
                    PostDatabase.getInstance(this).saveFavorite(post, true);
                    item.setIcon(R.drawable.ic_star_white_24dp);
                    item.setTitle("حذف برگزیده");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bar is always shown again on pause, so a hidden bar never carries over to the next
        // resume.
        setActionBarHidden(false);
    }

    @Override
    public void onMenuSlide(View drawerView, float slideOffset) {
        // Blends from the current alpha towards 255 as the drawer opens: alpha 0 at offset 0.5
        // gives 127, and alpha 255 stays 255 at any offset.
        int offset = (int) (Math.abs(255 - menuHelper.getAlpha()) * slideOffset) + menuHelper.getAlpha();
        if (offset > 255)
            offset = 255;

        // The cap keeps the value within the 0..255 range used by setAlpha.
        menuHelper.setAlpha(offset, false);
    }

    public void setActionBarHidden(boolean actionBarHidden) {
        // The flag is recorded even when there is no action bar, so onOptionsItemSelected still
        // toggles from it.
        isActionBarHidden = actionBarHidden;
        android.support.v7.a.a_2 supportActionBar = g();
        if (supportActionBar != null) {
            supportActionBar.d(isActionBarHidden);
            supportActionBar.b(!isActionBarHidden);
            supportActionBar.c(!isActionBarHidden);
            supportActionBar.a(!isActionBarHidden);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu while id modes are still loading, so items that need a
        // post cannot be chosen.
        if (posts == null || posts.size() == 0)
            return false;

        getMenuInflater().inflate(R.menu.menu_details, menu);
        MenuItem favItem = menu.findItem(R.id.action_favorite);
        // App lists never show the favourite item; posts show a filled or outline star by their
        // stored state.
        if (isAppList) {
            favItem.setVisible(false);
        } else {
            favItem.setVisible(true);
            PostItem post = posts.get(position);
            if (PostDatabase.getInstance(this).isFavorite(post.id)) {
                favItem.setIcon(R.drawable.ic_star_white_24dp);
                favItem.setTitle("حذف برگزیده");
            } else {
                favItem.setIcon(R.drawable.ic_star_outline_white_24dp);
                favItem.setTitle("برگزیده کردن");
            }
        }

        return true;
    }
}
