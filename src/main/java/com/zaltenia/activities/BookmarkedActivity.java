/*
 * Lists bookmarked posts read from the local database and keeps that list in step with the
 * screen's lifecycle. loadBookmarks starts a BookmarkLoadTask that queries rows off the main
 * thread, then refills the list shared with PostsAdapter and shows the empty layout when no rows
 * come back. The list loads in onCreate and again in each onResume. The scroll listener that
 * toggles the toolbar's elevation is attached in onResume and removed in onPause.
 */
package com.zaltenia.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.BookmarkedBackClickListener;
import app.listeners.BookmarkedRefreshListener;
import app.listeners.BookmarkSyncClickListener;
import app.listeners.BookmarkedListener;

import app.bookmark.net.ApiClient;
import app.model.BasePost;
import app.model.PostDetail;

import com.solrofen.supertoolbar.SuperToolbar;
import com.bumptech.glide.Glide;
import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;

import api.DigiAPI;

import java.util.ArrayList;

public class BookmarkedActivity extends RuntimePermissionsActivity {

    public RecyclerView  postsRecycler;
    public PostsAdapter  postsAdapter;
    public LinearLayout  emptyLayout;
    public WebView       webView;
    public SuperToolbar  toolbar;
    public SwipeRefreshLayout refreshLayout;
    public AppCompatImageView backButton;
    public AppCompatImageView menuButton;
    public AppCompatImageView headerImage;

    public  DigiAPI apiService;

    public ArrayList<BasePost> bookmarks = new ArrayList<>();

    /**
     * canScrollVertically(-1) is true once the list has scrolled down from its top, so the
     * elevation shows only while content is hidden above.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            toolbar.setElevationVisibility(recyclerView.canScrollVertically(-1));
        }
    };

    public BookmarkedActivity() {
        // The handler is created but never kept
        new Handler();
    }


    /**
     * The rows are read on the worker thread. The list the adapter holds is refilled and the adapter
     * told together in onPostExecute, on the main thread.
     */
    public final class BookmarkLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * Written on the worker thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        private ArrayList<PostDetail> loaded;

        @Override
        public String doInBackground(Void... params) {
            // Only rows whose bookmarkStatus is synced or addOffline are listed.
            loaded = G.dbHelper.query("SELECT  * FROM tblBookmarked WHERE bookmarkStatus = \"synced\" OR bookmarkStatus = \"addOffline\"", true);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Cleared and refilled rather than replaced, because the adapter holds this same list
            // instance.
            bookmarks.clear();
            bookmarks.addAll(loaded);
            postsAdapter.notifyDataSetChanged();
            if(bookmarks.size() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void loadBookmarks() {
        // A new task is made on each call, since an AsyncTask instance can execute only once.
        new BookmarkLoadTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarked);

        postsRecycler = findViewById(R.id.bookmarkedRecycler);
        backButton    = findViewById(R.id.backButton);
        toolbar       = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refreshLayout);
        menuButton    = findViewById(R.id.menuButton);
        emptyLayout   = findViewById(R.id.emptyLayout);
        webView       = findViewById(R.id.webView);
        headerImage   = findViewById(R.id.headerImage);

        Glide.with(this).load(R.drawable.header_bookmarked).into(headerImage);

        Utility.applyThemeWindowStyle(this, getWindow());

        postsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        postsAdapter = new PostsAdapter(this, bookmarks, postsRecycler);
        // These adapter flags are set before the adapter is attached to the list.
        postsAdapter.useCache             = true;
        postsAdapter.showFullDescription  = true;
        apiService = ApiClient.createService(DigiAPI.class);
        // Stays hidden until the first load finishes, so the empty message does not show before
        // data arrives.
        emptyLayout.setVisibility(View.GONE);
        postsRecycler.setAdapter(postsAdapter);

        Utility.loadAnalyticsScript(webView);

        loadBookmarks();

        backButton.setOnClickListener(new BookmarkedBackClickListener(this));
        refreshLayout.setOnRefreshListener(new BookmarkedRefreshListener(this));
        menuButton.setOnClickListener(new BookmarkSyncClickListener(this));
        postsAdapter.unBookmarkListener = new BookmarkedListener(this);
    }

    /**
     * Neither permission result leads to any action here.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onPause() {
        // Removed here and added back in onResume, so the listener is detached while paused and is
        // never registered twice.
        postsRecycler.removeOnScrollListener(scrollListener);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        postsRecycler.addOnScrollListener(scrollListener);
        // Every return to the foreground reruns the query. On first start this follows the load
        // begun in onCreate, and whichever finishes last sets the list.
        loadBookmarks();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
