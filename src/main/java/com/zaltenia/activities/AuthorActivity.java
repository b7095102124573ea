/*
 * Shows one author's profile header and a paged list of their posts fetched through Retrofit, and
 * animates the header between its expanded and collapsed states. onCreate reads the author id from
 * the intent, wires the adapter and listeners, and calls loadPosts. Page 1 fills the header and
 * the list; later pages replace a null placeholder row with the new posts. savePositions records
 * baseline screen positions, and applyCollapse interpolates size and translation from them using
 * the app bar progress, so positions must be saved before a collapse is applied. The posts list is
 * shared with PostsAdapter and changed in place.
 */
package com.zaltenia.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.AddPageClickListener;
import app.listeners.AuthorAppBarListener;
import app.listeners.AuthorCopyClickListener;
import app.listeners.AuthorOffsetListener;
import app.listeners.AuthorPageAddedListener;
import app.listeners.AuthorRefreshListener;
import app.listeners.AuthorReloadListener;
import app.listeners.AuthorShareListener;
import app.listeners.AuthorSourceShareListener;

import app.bookmark.net.ApiClient;
import app.model.BasePost;
import app.model.Author;

import com.zaltenia.R;
import com.zaltenia.adapter.PostsAdapter;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wiadevelopers.digilibrary.component.AppBarOffsetListener;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import api.DigiAPI;
import responses.AuthorResponse;
import responses.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorActivity extends AppCompatActivity {

    public RecyclerView   postsRecycler;
    public PostsAdapter   postsAdapter;
    public AppBarLayout   appBar;
    public ShimmerFrameLayout loadingShimmer;
    public RelativeLayout errorLayout;
    public View           rootView;
    public CircleImageView    avatarView;
    public MaterialTextView   nameView;
    public MaterialTextView   collapsedNameView;
    public MaterialTextView   postCountView;
    public AppCompatImageView linkOneIcon;
    public AppCompatImageView linkTwoIcon;
    public AppCompatImageView linkThreeIcon;
    public Space          spacer;
    public LinearLayout   infoLayout;
    public MaterialButton actionButton;
    public AppBarOffsetListener appBarListener;
    public SwipeRefreshLayout refreshLayout;
    public WebView            webView;
    public Toolbar toolbar;

    public  DigiAPI apiService;

    /**
     * Name text size in pixels taken at creation; collapse interpolates from this value.
     */
    public       float   titleTextSize;
    /**
     * Screen coordinates saved by savePositions with current translation and shrinkage taken out;
     * applyCollapse measures every offset from them.
     */
    public       float[] avatarPosition   = new float[2];
    public       float[] spacerPosition   = new float[2];
    public       float[] titlePosition    = new float[2];
    public       float[] namePosition     = new float[2];
    public ArrayList<BasePost> posts = new ArrayList<>();

    /**
     * Stays -1 when the intent has no id, and then no adapter is made and nothing loads.
     */
    public int authorId      = -1;
    public int page          = 1;
    /**
     * Index in posts of the null placeholder row that sits at the end of the list while a later
     * page loads.
     */
    public int placeholderIndex = -1;

    /**
     * Set on page 1 from the author, with ';' turned into ':'; a null value hides the matching
     * icon.
     */
    public String linkTwo = null;
    public String linkOne = null;
    public String linkThree = null;


    // Moves and scales the avatar, info and name views between the expanded and collapsed header
    public static void applyCollapse(AuthorActivity self, float progress) {
        // The avatar shrinks linearly from 80 to 32 density units as progress goes from 0 to 1; at
        // 0.5 it is 80 - 24 = 56.
        final float avatarSize = Utility.scaleDensity(80 - (80 * 0.6f) * progress, self);
        final float startSize = Utility.scaleDensity(80, self);
        // Horizontal gap from the avatar's saved spot to the spacer, less half the shrinkage so
        // the smaller avatar lines up by its center; it is scaled by progress when applied below.
        final float offsetX = (self.spacerPosition[0] - self.avatarPosition[0]) -
                ((startSize - avatarSize) / 2);
        // Vertical gap to the spacer, less the whole shrinkage, already scaled by progress.
        final float offsetY =
                (self.spacerPosition[1] - self.avatarPosition[1] - (startSize - avatarSize)) *
                        progress;

        self.avatarView.getLayoutParams().width  = Math.round(avatarSize);
        self.avatarView.getLayoutParams().height = Math.round(avatarSize);
        self.avatarView.setTranslationX(offsetX * progress);
        self.avatarView.setTranslationY(offsetY);

        // The info block moves twice as far as the avatar and fades out linearly.
        self.infoLayout.setTranslationY(offsetY * 2);
        self.infoLayout.setAlpha(1 - progress);

        self.postCountView.setTranslationY(offsetY);
        // The post count fades twice as fast and reaches zero alpha at progress 0.5.
        self.postCountView.setAlpha(1 - (progress * 2));

        final float startTextSize    = self.titleTextSize;
        // Linear interpolation from the expanded size toward the collapsed title's size. Widths
        // are measured on a copy of the name paint so the view's own paint keeps its size.
        final float currentTextSize  = startTextSize -
                (startTextSize - self.collapsedNameView.getTextSize()) * progress;
        final Paint currentTextPaint = new Paint(self.nameView.getPaint());
        currentTextPaint.setTextSize(currentTextSize);
        final float currentWidth = currentTextPaint.measureText(self.nameView.getText().toString());
        currentTextPaint.setTextSize(self.titleTextSize);
        final float startWidth = currentTextPaint.measureText(self.nameView.getText().toString());

        // A layout direction of 1 is right-to-left; either the locale or the root view switches
        // the horizontal math to right edges.
        final boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ||
                self.rootView.getLayoutDirection() == 1;
        // In right-to-left layouts both x values are taken at the right edge by adding view
        // widths. When the collapsed title is wider than the current text, half the width lost to
        // shrinking is subtracted, a correction savePositions also applies to namePosition.
        float titleStartX  = self.titlePosition[0] + (isRtl ? self.collapsedNameView.getWidth() : 0);
        float titleOffsetX = titleStartX - (self.namePosition[0] +
                (isRtl ? self.nameView.getWidth() : 0))
                - (self.collapsedNameView.getWidth() > currentWidth
                ? (startWidth - currentWidth) / 2
                : 0);
        titleOffsetX *= progress;

        float titleOffsetY = (self.titlePosition[1] - self.namePosition[1]) * progress;

        // Set in raw pixels because both end sizes come from getTextSize, which returns pixels.
        self.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        self.nameView.setTranslationX(titleOffsetX);
        self.nameView.setTranslationY(titleOffsetY);

    }

    /**
     * Requests `page` for authorId. On page 1 everything but the shimmer is hidden until a result
     * arrives; later pages expect a placeholder row already at placeholderIndex.
     */
    public final void loadPosts(){
        if(page == 1){
            appBar.setVisibility(View.GONE);
            postsRecycler.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingShimmer.setVisibility(View.VISIBLE);
        }

        apiService.getAuthorPosts(authorId, page).enqueue(new Callback<AuthorResponse>() {
            @Override
            public void onResponse(final Call<AuthorResponse> call, Response<AuthorResponse> response) {
                // The refresh spinner stops on every response, successful or not.
                refreshLayout.setRefreshing(false);

                if(response.isSuccessful()) {
                    // This local list shadows the field; its items are appended to the field list
                    // the adapter holds, after any placeholder row.
                    final ArrayList<BasePost> posts = response.body().getData().getPosts();
                    for(int i=0; i<posts.size(); i++){
                        AuthorActivity.this.posts.add(posts.get(i));
                    }

                    if(page == 1) {

                        // Only the first page fills the header: the avatar through Picasso, the
                        // name, the post count formatted by Utility, and the three link icons.
                        final Author author = response.body().getData().getAuthor();
                        Picasso.get()
                                .load(author.getAvatar())
                                .into(avatarView, null);

                        nameView.setText(author.getDisplayName());
                        postCountView.setText(" ("+Utility.formatArabicNumber(response.body().getData().getPostCount())+" پست)");

                        // The mapping is facebook to linkThree, twitter to linkTwo and instagram
                        // to linkOne; each is set only when the author field is non-null.
                        if(author.getFacebook() != null) linkThree = author.getFacebook().replace(";",":");
                        if(author.getTwitter() != null) linkTwo = author.getTwitter().replace(";",":");
                        if(author.getInstagram() != null) linkOne = author.getInstagram().replace(";",":");

                        if(linkOne == null) linkOneIcon.setVisibility(View.GONE);
                        if(linkTwo == null) linkTwoIcon.setVisibility(View.GONE);
                        if(linkThree == null) linkThreeIcon.setVisibility(View.GONE);

                        postsAdapter.notifyDataSetChanged();
                        // Posted to nameView so positions are measured after the new name is laid
                        // out; savePositions(true) then reapplies the collapse at the current
                        // progress.
                        nameView.post(new Runnable() {
                            @Override
                            public void run() {
                                savePositions(true);
                            }
                        });

                        appBar.setVisibility(View.VISIBLE);
                        postsRecycler.setVisibility(View.VISIBLE);
                        loadingShimmer.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }else{
                        // New posts were appended after the placeholder, so removing it shifts
                        // them down by one. With the placeholder at 10 and 5 posts added at 11 to
                        // 15, they end up at 10 to 14, the range reported as inserted.
                        AuthorActivity.this.posts.remove(placeholderIndex);
                        postsAdapter.notifyItemRemoved(placeholderIndex);
                        postsAdapter.notifyItemRangeInserted(placeholderIndex, posts.size());
                    }

                    // Reset after a successful response; an error status resets it below.
                    postsAdapter.loading = false;

                }else{
                    // An error on page 1 swaps the shimmer for the error layout; on later pages
                    // the list and placeholder are left as they are.
                    if(page == 1){
                        appBar.setVisibility(View.GONE);
                        postsRecycler.setVisibility(View.GONE);
                        loadingShimmer.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    postsAdapter.loading = false;
                    // A 500 or 502 shows a fixed server message, a 401 calls G.logout, and any
                    // other code shows the message parsed from the JSON error body; if reading or
                    // parsing throws, no message appears.
                    if (response.code() == 500 || response.code() == 502) {
                        Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        G.logout(AuthorActivity.this);
                    } else {
                        try {
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthorResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // A failure on a later page replaces the placeholder with a fresh null row at the
                // end, sets the adapter's showProgress, and records the new index for the next
                // attempt.
                if(page == 1){
                    appBar.setVisibility(View.GONE);
                    postsRecycler.setVisibility(View.GONE);
                    loadingShimmer.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }else{
                    AuthorActivity.this.posts.remove(placeholderIndex);
                    postsAdapter.notifyItemRemoved(placeholderIndex);
                    postsAdapter.showProgress = true;
                    AuthorActivity.this.posts.add(null);
                    placeholderIndex = AuthorActivity.this.posts.size() - 1;
                    postsAdapter.notifyItemInserted(placeholderIndex);
                }
            }
        });
    }

    /**
     * Reads the current progress from the offset listener and stores each view's screen position
     * with its translation removed. The avatar also has the shrinkage subtracted, half of it for x
     * and all of it for y: at progress 1 the shrink is 48 units, so x loses 24 and y loses 48.
     * With shouldUpdate, applyCollapse is then posted at that same progress.
     */
    public final void savePositions(boolean shouldUpdate) {
        final float progress = appBarListener.progress;
        final float currentSize = Utility.scaleDensity(80 - (80 * 0.6f) * progress, this);
        final float startSize = Utility.scaleDensity(80, this);

        final int[] avatarLocation = new int[2];
        avatarView.getLocationOnScreen(avatarLocation);
        avatarPosition[0] = avatarLocation[0] - avatarView.getTranslationX() -
                (startSize - currentSize) / 2;
        avatarPosition[1] = avatarLocation[1] - avatarView.getTranslationY() -
                (startSize - currentSize);

        final int[] spacerLocation = new int[2];
        spacer.getLocationOnScreen(spacerLocation);
        spacerPosition[0] = spacerLocation[0];
        spacerPosition[1] = spacerLocation[1];

        final int[] titleLocation = new int[2];
        collapsedNameView.getLocationOnScreen(titleLocation);
        titlePosition[0] = titleLocation[0];
        titlePosition[1] = titleLocation[1];

        // Unlike applyCollapse, currentWidth here uses the name view's live text size, which may
        // already be shrunk.
        final Paint currentTextPaint = new Paint(nameView.getPaint());
        final float currentWidth = currentTextPaint.measureText(nameView.getText().toString());
        currentTextPaint.setTextSize(titleTextSize);
        final float startWidth = currentTextPaint.measureText(nameView.getText().toString());

        final int[] nameLocation = new int[2];
        nameView.getLocationOnScreen(nameLocation);
        namePosition[0] = nameLocation[0] - nameView.getTranslationX()
                - (collapsedNameView.getWidth() > currentWidth
                ? (startWidth - currentWidth) / 2
                : 0);
        namePosition[1] = nameLocation[1] - nameView.getTranslationY();

        // Posted rather than called directly, so it runs after the current message on the thread
        // that created the Handler.
        if (shouldUpdate) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    applyCollapse(AuthorActivity.this, progress);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);

        postsRecycler = findViewById(R.id.postsRecycler);
        rootView      = findViewById(R.id.rootView);
        appBar        = findViewById(R.id.appBar);
        avatarView    = findViewById(R.id.avatarView);
        collapsedNameView = findViewById(R.id.collapsedNameView);
        nameView      = findViewById(R.id.nameView);
        spacer        = findViewById(R.id.spacer);
        toolbar = findViewById(R.id.toolbar);
        infoLayout = findViewById(R.id.infoLayout);
        linkOneIcon = findViewById(R.id.linkOneIcon);
        linkTwoIcon = findViewById(R.id.linkTwoIcon);
        linkThreeIcon = findViewById(R.id.linkThreeIcon);
        loadingShimmer = findViewById(R.id.loadingShimmer);
        actionButton = findViewById(R.id.actionButton);
        errorLayout = findViewById(R.id.errorLayout);
        postCountView = findViewById(R.id.postCountView);
        refreshLayout = findViewById(R.id.refreshLayout);
        webView = findViewById(R.id.webView);

        // Read before any collapse changes the name size, so it holds the expanded size.
        titleTextSize = nameView.getTextSize();


        // The header is 9/16 of the screen width in integer pixels: a 1080 px wide screen gives
        // 9720 / 16 = 607.
        appBar.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        appBar.requestLayout();

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appBar.addOnOffsetChangedListener(new AuthorAppBarListener(this));

        Utility.applyThemeWindowStyle(this, getWindow());

        // Without this extra the id stays -1, so no adapter or API service is created and the list
        // never loads.
        authorId = getIntent().getIntExtra("authorId_ddhhaiq", -1);
        if (authorId != -1) {
            apiService = ApiClient.createService(DigiAPI.class);

            // Orientation 1 is vertical.
            postsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
            postsAdapter = new PostsAdapter(this, posts, postsRecycler);
            postsRecycler.setAdapter(postsAdapter);


            loadPosts();
        }

        Utility.loadAnalyticsScript(webView);

        actionButton.setOnClickListener(new AuthorReloadListener(this));


        // Skipped when the missing id left no adapter.
        if (postsAdapter != null) {
            postsAdapter.footerClickListener = new AddPageClickListener(this);
            postsAdapter.loadMoreListener    = new AuthorPageAddedListener(this);
        }
        linkOneIcon.setOnClickListener(new AuthorShareListener(this));
        linkTwoIcon.setOnClickListener(new AuthorSourceShareListener(this));
        linkThreeIcon.setOnClickListener(new AuthorCopyClickListener(this));
        refreshLayout.setOnRefreshListener(new AuthorRefreshListener(this));
        // Also kept as appBarListener, whose progress savePositions reads; it runs alongside the
        // AuthorAppBarListener added earlier.
        AuthorOffsetListener offsetListener = new AuthorOffsetListener(this);
        appBarListener = offsetListener;
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Positions are refreshed only when focus is gained, and the collapse is not reapplied
        // here.
        if (!hasFocus) {
            return;
        }

        savePositions(false);
    }

}
