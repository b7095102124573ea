/*
 * Shows the comment thread for one post, whose id comes from the launching intent, and lets a
 * logged-in user write new comments. onCreate binds the views and sets the input state by login
 * status. loadComments then fetches the flat list through the API, nests each reply under its
 * parent and hands the tree to a ReviewAdapter, whose callbacks are listener objects given this
 * activity. The public fields are shared state that those listeners and the adapter can reach, and
 * insertReply and removeCommentById edit the same nested comments list in place. A RESULT_OK
 * result for request code 49 switches the input to its logged-in state.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrofen.supertoolbar.SuperToolbar;
import com.bumptech.glide.Glide;
import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import app.bookmark.net.ApiClient;
import app.listeners.CommentsCallbackHolder;
import app.listeners.CommentsActionListener;
import app.listeners.CommentsClickListener;
import app.listeners.CommentsCloseListener;
import app.listeners.CommentReportListener;
import app.listeners.CommentDeleteListener;
import app.listeners.CommentSendClickListener;
import app.listeners.CommentsRefreshListener;
import app.listeners.CommentsScrollListener;
import app.model.Comment;
import app.reviews.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import api.DigiAPI;
import responses.CommentsResponse;
import responses.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsActivity extends AppCompatActivity {

    // Declaring variables and ui components;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Stays -1 when the intent has no "id" extra, and in that case onCreate never starts a load.
     */
    public int postId = -1;

    public RecyclerView commentsRecycler;
    public List<Comment> comments;
    public ReviewAdapter commentAdapter;

    public RelativeLayout loginLayout;
    public RelativeLayout containerLayout;

    public ShimmerFrameLayout loadingLayout;

    public LinearLayout noCommentsLayout;

    public RelativeLayout contentLayout;

    public RelativeLayout errorLayout;

    public SwipeRefreshLayout swipeRefresh;

    public AppCompatEditText commentInput;
    public MaterialButton submitButton;
    public AppCompatImageView sendIcon;
    public String pendingText = null;
    /**
     * Id of the comment the next sent comment answers (set by the reply button), or null.
     */
    public Integer replyTo = null;

    public SuperToolbar toolbar;

    public MaterialTextView titleText;

    public AppCompatImageView backButton;

    public AlertDialog dialog;

    public WebView webView;

    public DigiAPI apiService;

    public AppCompatImageView headerImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        commentsRecycler = findViewById(R.id.comments_recycler);
        submitButton = findViewById(R.id.submit_review);
        errorLayout = findViewById(R.id.error_layout);
        contentLayout = findViewById(R.id.content);
        loadingLayout = findViewById(R.id.loading_layout_c);
        sendIcon = findViewById(R.id.send_icon);
        noCommentsLayout = findViewById(R.id.no_comments_layout);
        loginLayout = findViewById(R.id.login_layout_c);
        containerLayout = findViewById(R.id.container);
        commentInput = findViewById(R.id.comment_input);
        titleText = findViewById(R.id.title_text);
        toolbar = findViewById(R.id.toolbar_comments);
        backButton = findViewById(R.id.back_btn);
        swipeRefresh = findViewById(R.id.comments_swipe_refresh);
        webView = findViewById(R.id.bridge);
        headerImage = findViewById(R.id.comments_image);
        Utility.applyThemeWindowStyle(this, this.getWindow());
        noCommentsLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        Glide.with(CommentsActivity.this).load(R.drawable.comments_header).into(headerImage);
        // Scales a base size of 14 by screen width relative to 411 dp, so 360 dp gives 360 * 14 /
        // 411 ≈ 12.26. setTextSize(float) reads the value as sp.
        float commentInputTextSize = (G.screenWidthDp * 14.0F / 411.0F);
        commentInput.setTextSize(commentInputTextSize);

        // The WebView bound from the bridge id is the view that Utility loads its analytics script
        // into.
        Utility.loadAnalyticsScript(webView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The default DEFAULT_VALUE - 1 equals -1, the same sentinel postId starts with, so the
        // check below means an id extra was supplied.
        postId = getIntent().getIntExtra("id", DEFAULT_VALUE - 1);
        if (postId != DEFAULT_VALUE - 1) {
            loadComments();
        }
        // When logged in, the input and send icon are enabled and tinted with the primary color.
        // Otherwise they are disabled and greyed, and the login banner is shown and made
        // clickable.
        if (G.isLoggedIn()) {
            commentInput.setEnabled(true);
            sendIcon.setEnabled(true);
            sendIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
            commentInput.setHint("\u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0628\u06af\u0648\u06cc\u06cc\u062f ...");
            loginLayout.setVisibility(View.GONE);
        } else {
            commentInput.setEnabled(false);
            sendIcon.setEnabled(false);
            sendIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextSecondary), android.graphics.PorterDuff.Mode.SRC_IN);
            commentInput.setHint("\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631 \u0628\u0647 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f");
            loginLayout.setVisibility(View.VISIBLE);
            loginLayout.setOnClickListener(new CommentsClickListener(this));
        }
        // The submit button and the send icon each get their own CommentSendClickListener, so
        // either one sends.
        submitButton.setOnClickListener(new CommentSendClickListener(this));
        backButton.setOnClickListener(new CommentsCloseListener(this));
        sendIcon.setOnClickListener(new CommentSendClickListener(this));
        // This listener is added once here and never removed. It is separate from scrollListener,
        // which onPause detaches and onResume reattaches.
        commentsRecycler.addOnScrollListener(new CommentsScrollListener(this));
    }

    @Override
    public void onPause() {
        commentsRecycler.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        commentsRecycler.addOnScrollListener(scrollListener);
    }

    /**
     * Shows the toolbar elevation only while the list is scrolled away from its top, because
     * canScrollVertically(-1) is false at the top.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            CommentsActivity.this.toolbar.setElevationVisibility(recyclerView.canScrollVertically(-1));
        }
    };

    /**
     * Both fields are written by insertReply and keep their values between calls.
     */
    public int topIndex = -1;
    public boolean inserted = false;

    /**
     * Walks the nested tree depth-first, with index as the depth (0 for the top level), and adds c
     * at position 0 of the replies of every comment whose id equals parentID. While inserted is
     * false, each top-level position scanned is saved in topIndex, so after a match topIndex names
     * the top-level comment whose subtree holds the parent. This method never resets inserted, so
     * it must be false on entry for that to hold. The scan continues after a match, and the
     * recursion then enters the parent's replies, c included.
     */
    public final void insertReply(int index, List<Comment> comments, Comment c, int parentID) {
        // insert into comments in replies; topIndex tracks the top-level comment being scanned
        for (int j = 0; j < comments.size(); j++) {
            if (!inserted && index == 0) {
                topIndex = j;
            }
            if (comments.get(j).getId() == parentID) {
                inserted = true;
                comments.get(j).getReplies().add(0, c);
            }
            if (comments.get(j).getReplies().size() != 0) {
                List<Comment> replies = comments.get(j).getReplies();
                insertReply(index + 1, replies, c, parentID);
            }
        }
    }

    /**
     * Searches the tree for a comment whose id equals deleteIndex, which is compared as an id, not
     * as a position. A match is removed from whichever list holds it, and its replies go with it;
     * only non-matching comments have their replies searched.
     */
    public final void removeCommentById(int deleteIndex, List<Comment> comments) {
        for (int j = 0; j < comments.size(); j++) {
            if (comments.get(j).getId() == deleteIndex) {
                comments.remove(j);
            } else
                if (comments.get(j).getReplies().size() != 0) {
                List<Comment> replies = comments.get(j).getReplies();
                removeCommentById(deleteIndex, replies);
            }
        }
    }

    public final void loadComments() {
        // A new service is created on every load, refreshes included.
        apiService = ApiClient.createService(DigiAPI.class);
        errorLayout.setVisibility(View.GONE);
        // Only the shimmer placeholder is visible while the request runs.
        loadingLayout.setVisibility(ShimmerFrameLayout.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noCommentsLayout.setVisibility(View.GONE);
        // Retrofit on Android runs onResponse and onFailure on the main thread, which is why the
        // callbacks change views directly.
        apiService.getComments(postId).enqueue(new Callback<CommentsResponse>() {

            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                if (response.isSuccessful()) {
                    // swipe refresh indicator invisible;
                    swipeRefresh.setRefreshing(false);
                    // submit new comments to list view;
                    comments = new ArrayList<>(response.body().getComments());
                    // move each reply under its parent and rescan the list from the start
                    for (int i = 0; i < comments.size(); i++) {
                        // A reply (non-zero repliedTo) is matched only against entries from its
                        // own position onward. When its parent is found, the reply is appended to
                        // the parent's replies and removed, and i = -1 makes the outer loop
                        // restart at 0 after i++. Example: [B(id 2, repliedTo 1), A(id 1)] matches
                        // at i = 0, j = 1, so A.replies becomes [B] and the list becomes [A]. A
                        // reply whose parent sits earlier in the list, or is already nested, stays
                        // top-level.
                        if (comments.get(i).getRepliedTo() != 0) {
                            for (int j = i; j < comments.size(); j++) {
                                if (comments.get(i).getRepliedTo() == comments.get(j).getId()) {
                                    comments.get(j).getReplies().add(comments.get(i));
                                    comments.remove(i);
                                    i = -1;
                                    break;
                                }
                            }
                        }
                    }
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    noCommentsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    commentsRecycler.setVisibility(View.VISIBLE);
                    // A fresh adapter is made on every successful load, so the callbacks below are
                    // attached again each time.
                    commentAdapter = new ReviewAdapter(CommentsActivity.this, comments);
                    commentsRecycler.setAdapter(commentAdapter);
                    // An empty result still gets an adapter, but the no-comments view is shown
                    // instead of the list.
                    if (comments.size() == 0) {
                        noCommentsLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        commentsRecycler.setVisibility(View.GONE);
                    }
                    commentAdapter.replyCallback = new CommentsCallbackHolder(CommentsActivity.this);
                    // The swipe-to-refresh listener is attached only here, after a successful
                    // load.
                    swipeRefresh.setOnRefreshListener(new CommentsRefreshListener(CommentsActivity.this));
                    commentAdapter.deleteCallback = new CommentDeleteListener(CommentsActivity.this);
                    commentAdapter.voteCallback = new CommentsActionListener(CommentsActivity.this);
                    commentAdapter.reportCallback = new CommentReportListener(CommentsActivity.this);
                } else {
                    swipeRefresh.setRefreshing(false);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    noCommentsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    // Codes 500 and 502 show a fixed toast and 401 logs the user out. Any other
                    // code shows the message parsed from the JSON error body.
                    if (response.code() == 500 || response.code() == 502) {
                        Toast.makeText(getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                    } else
                        if (response.code() == 401) {
                        G.logout(CommentsActivity.this);
                    } else {
                        // If reading or parsing the error body throws, the exception is dropped
                        // and no toast appears.
                        try {
                            Gson gson = new Gson();
                            ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception error) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                // A network failure shows the error view with no toast.
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                noCommentsLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the same view state as the logged-in branch of onCreate, but does not reload the
        // comments.
        if (requestCode == 49 && resultCode == RESULT_OK) {
            commentInput.setEnabled(true);
            sendIcon.setEnabled(true);
            sendIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
            commentInput.setHint("\u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0628\u06af\u0648\u06cc\u06cc\u062f ...");
            loginLayout.setVisibility(View.GONE);
        }
    }
}
