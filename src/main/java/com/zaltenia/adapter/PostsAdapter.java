package com.zaltenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PostShareSheet;
import app.model.BasePost;
import app.reviews.ViewInflater;

import com.zaltenia.R;
import com.zaltenia.application.G;

import com.squareup.picasso.Picasso;

import interfaces.BookmarkedCallbacks;
import interfaces.LoadMoreListener;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

import java.util.ArrayList;

/*
 * RecyclerView Adapter of the post lists. A null entry in posts is the footer row: a spinner while
 * the next page loads, or a retry button once showProgress is set.
 * */

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<BasePost> posts;
    public boolean showProgress;
    public View.OnClickListener footerClickListener;

    public int firstVisibleItem, lastVisibleItem;
    public int loadMoreThreshold = 10;

    public LoadMoreListener loadMoreListener;
    public boolean loading;

    /**
     * Bookmark list: images come from the local image cache, and rows show the full title.
     */
    public boolean useCache;
    public boolean showFullDescription;
    public BookmarkedCallbacks unBookmarkListener;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, as in AppAdapter.
     */
    public PostsAdapter(Context context, ArrayList<BasePost> posts, RecyclerView recyclerView) {
        this.context = context;
        this.posts = posts;

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Same rule as AppAdapter: ask for the next page once the last visible row is
                // within loadMoreThreshold rows of the end.
                if (!loading && firstVisibleItem <= (lastVisibleItem + loadMoreThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;
                    showProgress = false;
                }
            }
        });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnLoadMoreCallback(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Opens the post options sheet (bookmark, share, copy link). The adapter's context must be a
     * FragmentActivity.
     */
    public static void showBookmarkSheet(PostsAdapter adapter, BasePost item) {
        PostShareSheet sheet = PostShareSheet.getInstance(item);
        sheet.postDetails = adapter.unBookmarkListener;
        sheet.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), sheet.getTag());
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    /**
     * 1 is the footer row, 2 a sponsored entry (type "ad"), 3 a row carrying a native ad (every
     * fifth row while the server allows ads), 0 any other post.
     */
    @Override
    public int getItemViewType(int position) {
        BasePost post = posts.get(position);
        if (post == null) {
            return 1;
        }
        if ("ad".equals(post.type)) {
            return 2;
        }
        return (position + 1) % 5 == 0 && G.getPrefBoolean("isShowTapsel") ? 3 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        if (itemType == 1) {
            return new ProgressViewHolder(ViewInflater.inflate2(viewGroup, R.layout.item_progress, viewGroup, false));
        }
        View view = ViewInflater.inflate2(viewGroup, R.layout.item_post_row, viewGroup, false);
        if (itemType == 2) {
            return new AdViewHolder(view);
        }
        return itemType == 3 ? new TapsellViewHolder(view) : new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int listPosition) {
        if (viewHolder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
            if (showProgress) {
                progressViewHolder.retryButton.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.setVisibility(View.GONE);
                progressViewHolder.retryButton.setOnClickListener(footerClickListener);
            } else {
                progressViewHolder.retryButton.setVisibility(View.GONE);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.setIndeterminate(true);
            }
            return;
        }
        final BasePost post = posts.get(listPosition);
        final TapsellViewHolder holder = (TapsellViewHolder) viewHolder;
        holder.titleView.setText(post.title);
        holder.titleView.setMaxLines(showFullDescription ? Integer.MAX_VALUE : 3);
        String image = post.image;
        if (useCache && G.dbHelper.getCachedImage(post.image) != null) {
            image = "file://" + G.dbHelper.getCachedImage(post.image).getPathStorage();
        }
        Picasso.get().load(image).into(holder.thumbnail);
        holder.categoryView.setText(post.author + " . ");
        holder.dateView.setText(post.date);
        holder.itemLayout.getLayoutParams().height = G.screenWidthPx;
        Picasso.get().load(post.authorAvatar).into(holder.authorImage);
        holder.adContainer.setVisibility(View.GONE);

        if (holder instanceof AdViewHolder) {
            holder.itemLayout.setOnClickListener(new OpenUrlClickListener((AdViewHolder) holder, post));
            return;
        }
        holder.itemLayout.setOnClickListener(new DetailClickListener(holder, post));
        holder.itemLayout.setOnLongClickListener(new PostLongClickListener2(holder, post));
        if (holder instanceof PostViewHolder) {
            holder.infoButton.setOnClickListener(new PostActionClickListener((PostViewHolder) holder, post));
            return;
        }
        holder.infoButton.setOnClickListener(new PostClickListener2(holder, post));

        // The ad id is cached in the post's notes, so later binds of this row reuse it.
        String zoneId = "YOUR_TAPSELL_ZONE_ID";
        holder.adContainer.setVisibility(View.VISIBLE);
        TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(holder.adContainer)
                .setClickableViewId(R.id.item_layout)
                .setContentViewTemplate(R.layout.tapsell_banner1)
                .inflateTemplate(context);
        if (post.notes == null) {
            TapsellNativeBannerManager.getAd(context, zoneId, new AdRequestCallback() {
                @Override
                public void response(String[] strings) {
                    post.notes = strings[0];
                    TapsellNativeBannerManager.bindAd(context, nativeBannerViewManager, zoneId, post.notes);
                }

                @Override
                public void error(String s) {

                }
            });
        } else {
            TapsellNativeBannerManager.bindAd(context, nativeBannerViewManager, zoneId, post.notes);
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

    /**
     * A post row (layout item_post_row) that can carry a native ad in its ad container.
     */
    public class TapsellViewHolder extends RecyclerView.ViewHolder {

        public final PostsAdapter adapter = PostsAdapter.this;
        public AppCompatTextView titleView, categoryView, dateView;
        public AppCompatImageView thumbnail, infoButton;
        public RelativeLayout itemLayout, adContainer;
        public de.hdodenhof.circleimageview.CircleImageView authorImage;

        public TapsellViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            adContainer = view.findViewById(R.id.ad_container);
            thumbnail = view.findViewById(R.id.post_image);
            titleView = view.findViewById(R.id.title_view);
            categoryView = view.findViewById(R.id.category_view);
            dateView = view.findViewById(R.id.date_view);
            infoButton = view.findViewById(R.id.info_button);
            authorImage = view.findViewById(R.id.author_image);
        }
    }

    /**
     * A regular post row, without an ad.
     */
    public class PostViewHolder extends TapsellViewHolder {
        public PostViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A sponsored entry: the row opens its link outside the app.
     */
    public class AdViewHolder extends TapsellViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }
}
