/*
 * Backs a RecyclerView of posts where each non-null entry in posts becomes a post row and each
 * null entry becomes a loading or retry row. The constructor attaches a scroll listener that calls
 * loadMoreListener when the user nears the end of the list, and uses isLoading and showRetry to
 * control that row. onBindViewHolder fills post rows, wires clicks to a detail screen and a share
 * sheet, and shows a native banner on every fifth row when the "isShowTapsel" preference is on.
 */
package com.zaltenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PostShareSheet;
import interfaces.LoadMoreListener;
import app.model.BasePost;
import app.model.Post;
import app.reviews.ViewInflater;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.application.G;

import com.squareup.picasso.Picasso;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

import java.util.ArrayList;

/*
* RecyclerView Adapter.
* */

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context must be an Activity for the click transition and a FragmentActivity for the info
     * sheet, because both paths cast it.
     */
    public Context context;
    /**
     * A null entry is allowed and means a footer row; getItemViewType maps it to type 1.
     */
    public ArrayList<Post> posts;
    /**
     * When true, the footer row shows retryButton instead of the spinner; the next load trigger
     * from scrolling sets it back to false.
     */
    public boolean showRetry;
    public View.OnClickListener retryClickListener;

    /**
     * Despite its name, firstVisibleItem holds the adapter's total item count, not a position; it
     * is compared against the last visible position plus loadMoreThreshold.
     */
    public int firstVisibleItem, lastVisibleItem;
    public int loadMoreThreshold = 10;

    public LoadMoreListener loadMoreListener;
    /**
     * While true, scrolling does not fire loadMoreListener again; it is set after each trigger.
     */
    public boolean isLoading;



    public AppAdapter(Context context, ArrayList<Post> posts, RecyclerView recyclerView) {
        this.context = context;
        this.posts = posts;

        // The RecyclerView must already have a LinearLayoutManager, or this cast fails.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // We add a listener to the RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // When the RecyclerView is scrolled, we load more data
            // when we reach our threshold.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // get firstVisibleItem and lastVisibleItem
                firstVisibleItem = layoutManager.getItemCount();
                // For example, with 30 items, a last visible position of 20 and a threshold of 10,
                // 30 <= 30 holds and a load is triggered; at position 19 it is not.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // We check if we need to reach out to the backend.
                if (!isLoading && firstVisibleItem <= (lastVisibleItem + loadMoreThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }

                    // isLoading is set even when no listener is attached, so no further triggers
                    // happen in that case either.
                    isLoading = true;
                    showRetry = false;
                }


            }
        });
    }

    /**
     * Copies the post's fields into a new BasePost for the share sheet; it is static but takes the
     * adapter to reach its context, which must be a FragmentActivity for the fragment manager.
     */
    public static void showPostInfoDialog(AppAdapter appAdapter, Post post) {
        BasePost basePost = new BasePost();
        basePost.id = post.getId();
        basePost.title = post.getTitle();
        basePost.date = post.getDate();
        basePost.author = post.getAuthor();
        basePost.authorId = post.getAuthorId();
        basePost.authorAvatar = post.getAuthorAvatar();
        basePost.commentsCount = post.getCommentsCount();
        basePost.image = post.getImage();
        basePost.link = post.getLink();
        basePost.shortlink = post.getShortlink();
        basePost.featured = post.isFeatured();
        basePost.dailyPromote = post.isDailyPromote();
        basePost.mainPromote = post.isMainPromote();
        basePost.gamesPromote = post.isGamesPromote();
        PostShareSheet bottomSheetDialog = PostShareSheet.getInstance(basePost);
        bottomSheetDialog.show(((FragmentActivity) appAdapter.context).getSupportFragmentManager(),"dfsf");
    }

    @Override
    public int getItemCount() {
        return posts==null? 0:posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a post row and type 1 is the progress footer, matching the branches in
        // onCreateViewHolder.
        return posts.get(position) != null? 0: 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View view;
        if(itemType == 0) {
            view = ViewInflater.inflate2(viewGroup, R.layout.item_post_row, viewGroup, false);
            return new PostViewHolder(view);
        } else if (itemType == 1) {
            view = ViewInflater.inflate2(viewGroup, R.layout.item_progress, viewGroup, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int listPosition) {
        // RecyclerView Item Holder
        if(viewHolder instanceof PostViewHolder) {
            // The post is final so the click listeners below capture it; they read this bound
            // post, not a later lookup by position.
            final Post post =  posts.get(listPosition);
            final PostViewHolder postHolder = (PostViewHolder) viewHolder;
            postHolder.titleView.setText(post.getTitle());
            Picasso.get()
                    .load(post.getImage())
                    .into(postHolder.postImage);
            postHolder.categoryView.setText(post.getAuthor()+" . ");
            postHolder.dateView.setText(post.getDate());
            // Row height is forced to G.screenWidthPx on every bind.
            postHolder.itemLayout.getLayoutParams().height = G.screenWidthPx;

            Picasso.get()
                    .load(post.getAuthorAvatar())
                    .into(postHolder.authorImage);

            // All three icons are hidden first because holders are recycled; only platforms listed
            // in this post turn theirs back on.
            postHolder.androidIcon.setVisibility(View.GONE);
            postHolder.appleIcon.setVisibility(View.GONE);
            postHolder.windowsIcon.setVisibility(View.GONE);
            // Platform strings must match "android", "apple" or "windows" exactly; any other value
            // shows no icon.
            for (int i = 0; i < post.getPlatforms().size() ; ++i){
                if (post.getPlatforms().get(i).equals("android")){
                    postHolder.androidIcon.setVisibility(View.VISIBLE);
                } else if (post.getPlatforms().get(i).equals("apple")){
                    postHolder.appleIcon.setVisibility(View.VISIBLE);
                } else if (post.getPlatforms().get(i).equals("windows")){
                    postHolder.windowsIcon.setVisibility(View.VISIBLE);
                }
            }

            postHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity1.class);
                    intent.putExtra("id", post.getId());
                    String transitionName = context.getString(R.string.transition_string);

                    // postImage is the shared element, and its transition name comes from
                    // R.string.transition_string, which the detail screen must use too for the
                    // animation to connect.
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                    postHolder.postImage,   // Starting view
                                    transitionName    // The String
                            );
                    Bundle bundle = options.toBundle();
                    context.startActivity(intent, bundle);
                }
            });
            postHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPostInfoDialog(AppAdapter.this, post);
                }
            });
            // Long-press opens the same share sheet as the info button, and returning true
            // consumes the event so no click follows.
            postHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPostInfoDialog(AppAdapter.this, post);
                    return true;
                }
            });
            // Adds a banner to positions 4, 9, 14 and so on, that is, every fifth row counted from
            // one.
            if ((listPosition+1) % 5 == 0) {

                // With the preference off, the ad container is hidden and binding ends here; the
                // listeners above are already set.
                if (!G.getPrefBoolean("isShowTapsel")) {
                    postHolder.adContainer.setVisibility(View.GONE);
                    return;
                }
                String zoneId = "YOUR_TAPSELL_ZONE_ID";
                postHolder.adContainer.setVisibility(View.VISIBLE);
                // A fresh banner view manager is inflated into adContainer on every bind of an ad
                // row, with item_layout as its clickable view.
                TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                        .setParentView(postHolder.adContainer)
                        .setClickableViewId(R.id.item_layout)
                        .setContentViewTemplate(R.layout.tapsell_banner1)
                        .inflateTemplate(context);
                // The returned ad id is cached in the post's notes field. Later binds of this
                // row reuse it, and a request is made only on the first bind.
                if (posts.get(listPosition).notes == null) {
                    TapsellNativeBannerManager.getAd(context, zoneId, new AdRequestCallback() {
                        @Override
                        public void response(String[] strings) {
                            posts.get(listPosition).notes = strings[0];
                            // The callback reads posts at listPosition when the response arrives,
                            // so the id is stored on whatever post is at that index at that time.
                            TapsellNativeBannerManager.bindAd(context, nativeBannerViewManager, zoneId, posts.get(listPosition).notes);
                        }

                        @Override
                        public void error(String s) {

                        }
                    });
                } else {
                    TapsellNativeBannerManager.bindAd(context, nativeBannerViewManager, zoneId, posts.get(listPosition).notes);
                }

            } else {
                // Non-ad rows must hide the container explicitly, since a recycled holder may come
                // from an ad row.
                postHolder.adContainer.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;

            // The footer reflects showRetry at bind time, so the adapter has to be notified to
            // rebind it after that flag changes.
            if (showRetry) {
                progressViewHolder.retryButton.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.setVisibility(View.GONE);
                progressViewHolder.retryButton.setOnClickListener(retryClickListener);
            } else {
                progressViewHolder.retryButton.setVisibility(View.GONE);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public AppCompatImageView retryButton;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading);
            retryButton = itemView.findViewById(R.id.btn_retry);
        }
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView, categoryView, dateView;
        public AppCompatImageView postImage, androidIcon, appleIcon, windowsIcon, infoButton;
        public RelativeLayout itemLayout, adContainer;
        public de.hdodenhof.circleimageview.CircleImageView authorImage;

        public PostViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            adContainer = view.findViewById(R.id.ad_container);
            postImage = view.findViewById(R.id.post_image);
            titleView = view.findViewById(R.id.title_view);
            categoryView = view.findViewById(R.id.category_view);
            dateView = view.findViewById(R.id.date_view);
            infoButton = view.findViewById(R.id.info_button);
            authorImage = view.findViewById(R.id.author_image);
            androidIcon = view.findViewById(R.id.android_image);
            appleIcon = view.findViewById(R.id.apple_image);
            windowsIcon = view.findViewById(R.id.windows_image);
        }
    }

}
