/*
 * Renders one post as a vertical RecyclerView list: four fixed header rows, one row per content
 * node, then four fixed footer rows. getItemViewType turns each position, and for content rows the
 * node's type string, into an integer code. onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder picks its branch by the holder's class, reading the node at position minus
 * four. Every holder shares the adapter's post, activity, offline flag and fontSize. The offline
 * flag switches image rows between network loading and files recorded in the local image cache.
 */
package com.zaltenia.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CachedImage;
import app.model.Category;
import app.model.ContentNode;
import app.model.Label;
import app.model.ListEntry;
import app.model.PostDetail;
import app.model.PostImage;
import app.model.ProsCons;
import app.model.Source;
import app.model.TableCell;

import app.reviews.ArticleAdapter;
import app.reviews.CommentListAdapter;
import app.reviews.HtmlAdapter;
import app.reviews.ImageAdapter;
import app.reviews.ImageUploadHandler;
import app.reviews.LatestAdapter;

import com.aloj.progress.DownloadProgressView;
import com.bumptech.glide.Glide;
import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wiadevelopers.digilibrary.components.AdvancedWebView;
import com.wiadevelopers.digilibrary.components.ResizableImageView;
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout;
import com.wiadevelopers.digilibrary.videoPlayer.MyJzvdStd;

import de.hdodenhof.circleimageview.CircleImageView;

import callbacks.CommentDeleteCallback;
import callbacks.CommentIdCallback;
import callbacks.CommentReportCallback;
import callbacks.CommentSubmitCallback;
import callbacks.VoteCallback;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import login.LoginPromptListener;
import cn.jzvd.JZDataSource;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The holder classes are inner, not static, so each one reads the adapter's activity, offline flag
 * and post directly. Several also keep the enclosing adapter in an adapter field, and the click
 * callbacks built in onBindViewHolder receive the holder itself.
 */
public class PostContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for text, link and strong nodes; onBindViewHolder builds its single text view from
     * the node's child entries and lays styled or clickable spans over it.
     */
    public class TextOrLinkViewHolder extends RecyclerView.ViewHolder {

        /**
         * The enclosing adapter, reachable by any code that holds only this view holder.
         */
        public final PostContentAdapter adapter = PostContentAdapter.this;
        public MaterialTextView textView;

        public TextOrLinkViewHolder(View itemView) {
            super(itemView);
            // The counter is static and reset by the adapter constructor, so the logged value
            // counts holders of every class created since the latest adapter was built.
            Log.i("thisIsTagsss" , "Text Or Link"+"\tcalled and count of constructor is = "+(++instanceCount));
            this.textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holder for the disclaimer row at position 3, shown or collapsed according to the post's
     * mainPromote flag.
     */
    public class DisclaimerViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView disclaimerText;

        public DisclaimerViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "DisclaimerViewHolder"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.disclaimerText = itemView.findViewById(R.id.disclaimer);
        }
    }

    /**
     * Holder for the author row at position 1: an avatar, two text views and a container that
     * receives the author click listener.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public MaterialTextView nameText;
        public MaterialTextView dateText;
        public CircleImageView avatar;
        public RelativeLayout profileContainer;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "ProfileViewHolder"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.nameText = itemView.findViewById(R.id.name);
            this.dateText = itemView.findViewById(R.id.date);
            this.avatar = itemView.findViewById(R.id.avatar);
            this.profileContainer = itemView.findViewById(R.id.profileContainer);

        }
    }

    /**
     * Holder for the title row at position 0; its round avatar is shown only when one of the two
     * promote flags is set.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView titleText;
        public CircleImageView avatar;

        public TitleViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "TitleViewHolder"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.titleText = itemView.findViewById(R.id.title);
            this.avatar = itemView.findViewById(R.id.avatarBlue);
        }
    }

    /**
     * Holder for the comment preview footer; commentsAdapter is replaced by a new
     * CommentListAdapter on every bind, and loginPrompt is shown only when no user is logged in.
     */
    public class CommentPreviewViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public RecyclerView commentsList;
        public MaterialButton showCommentsButton;
        public AppCompatEditText commentInput;
        public AppCompatImageView sendButton;
        public CommentListAdapter commentsAdapter;
        public LinearLayout commentsContainer;
        public RelativeLayout loginPrompt;

        public CommentPreviewViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "CommentPreviewViewHolder"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.commentsList = itemView.findViewById(R.id.comments);
            this.showCommentsButton = itemView.findViewById(R.id.showComments);
            this.commentInput = itemView.findViewById(R.id.input);
            this.sendButton = itemView.findViewById(R.id.send);
            this.commentsContainer = itemView.findViewById(R.id.container);
            this.loginPrompt = itemView.findViewById(R.id.loginPrompt);
        }
    }

    /**
     * Holder for the last row: the related posts strip, with an optional native ad in adContainer.
     */
    public class RelatedPostsViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView relatedList;
        public RelativeLayout adContainer;
        /**
         * Ad id fetched for this holder. While it is null, a bind requests one. Once it is set,
         * later binds of the same holder reuse it without a new request.
         */
        public String adId = null;

        public RelatedPostsViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "RelatedPosts"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.relatedList = itemView.findViewById(R.id.related);
            this.adContainer = itemView.findViewById(R.id.adContainer);
        }
    }

    /**
     * Shared by two rows that return the same view type. Position 2 shows category chips. The row
     * just after the content nodes logs analytics events and shows label chips. onBindViewHolder
     * tells the two apart by position.
     */
    public class CategoriesViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public ChipGroup chipGroup;
        public MaterialTextView titleText;
        public RelativeLayout container;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Categories Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.chipGroup = itemView.findViewById(R.id.categories);
            this.titleText = itemView.findViewById(R.id.title);
            this.container = itemView.findViewById(R.id.profileContainer);
        }
    }

    /**
     * Holder with two buttons in one layout; a bind shows one of them according to the node type
     * and hides the other.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public MaterialButton rooziatoButton;
        public MaterialButton vigiatoButton;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Rooziato Or Vigiato Button"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.rooziatoButton = itemView.findViewById(R.id.rooziato);
            this.vigiatoButton = itemView.findViewById(R.id.vigiato);
        }
    }

    /**
     * Holder for img and caption nodes: a resizable image, an optional caption, and a progress
     * view used when an offline image still has to be fetched.
     */
    public class ImageOrCaptionViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public ResizableImageView image;
        public MaterialTextView captionText;
        public DownloadProgressView imageProgress;

        public ImageOrCaptionViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Image Or Caption"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.image = itemView.findViewById(R.id.image);
            this.captionText = itemView.findViewById(R.id.textView);
            this.imageProgress = itemView.findViewById(R.id.imageProgress);
        }

        /**
         * Picks the image source from the offline flag and the cache record. Online, the URL is
         * loaded from the network. Offline, the cached file for the full URL is shown when it
         * exists. Otherwise the thumbnail file is shown if its record points at an existing file,
         * or the placeholder if not, and the progress view becomes visible with an
         * ImageDownloadHandler attached. Example: no record for the full image but a thumbnail
         * file on disk gives the thumbnail plus a visible progress view.
         */
        public final void loadImage(ContentNode node, String imageUrl, String thumbnailImageUrl) {

            if (!offline) {

                // Animated images go through Glide's gif path, chosen only by the URL ending in
                // .gif; every other URL goes through Picasso with the same placeholder. imageUrl
                // must be non-null here, because endsWith is called on it.
                if (imageUrl.endsWith(".gif")) {
                    Glide.with(activity).asGif().load(imageUrl).placeholder(R.drawable.placeholder)
                            .into(image);
                } else {
                    RequestCreator requestCreator = Picasso.get().load(imageUrl);
                    requestCreator.placeholder(R.drawable.placeholder);
                    requestCreator.into(image, null);
                }

            } else {
                // A missing cache record for the full image means it has not been saved yet, so
                // the code below prepares the download path.
                CachedImage cachedImage = G.dbHelper.getCachedImage(imageUrl);
                if (cachedImage == null) {
                    imageProgress.setVisibility(View.VISIBLE);
                    CachedImage cachedImageThumbnail = G.dbHelper.getCachedImage(thumbnailImageUrl);
                    // The thumbnail is used only when all four checks pass: a record exists, its
                    // path is non-null, the path is non-empty, and a file still exists at that
                    // path.
                    if (cachedImageThumbnail!=null && cachedImageThumbnail.getPathStorage() != null && !cachedImageThumbnail.getPathStorage().equals("") && new File(cachedImageThumbnail.getPathStorage()).exists()) {
                        Picasso.get().load(new File(cachedImageThumbnail.getPathStorage())).into(image, null);
                    } else {
                        Picasso.get().load(R.drawable.placeholder).into(image, null);
                    }
                    // The handler receives this holder, the node and the full URL, so progress
                    // events can be tied back to this image.
                    imageProgress.setProgressListener(new ImageDownloadHandler(this, node, imageUrl));
                } else {

                    // A record can outlive its file, so the path is checked on disk. A missing
                    // file falls back to the placeholder and the same download path as a missing
                    // record.
                    File destinationFile = new File(cachedImage.getPathStorage());
                    if (destinationFile.exists()) {
                        Picasso.get().load(new File(cachedImage.getPathStorage())).into(image, null);
                    } else {
                        imageProgress.setVisibility(View.VISIBLE);
                        Picasso.get().load(R.drawable.placeholder).into(image, null);
                        imageProgress.setProgressListener(new ImageDownloadHandler(this, node, imageUrl));
                    }
                }
            }
        }
    }

    /**
     * Holder for heading, hr and ul nodes, which all share one text view that is restyled on each
     * bind.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView headingText;
        private ColorStateList defaultTextColors;
        private Drawable defaultBackground;
        private int defaultHeight;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "H Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.headingText = itemView.findViewById(R.id.textView);
            // The text colors, background and height of the inflated layout are saved once here.
            // An hr bind overwrites all three, and a recycled holder must get them back before it
            // shows a heading again.
            this.defaultTextColors = headingText.getTextColors();
            this.defaultBackground = headingText.getBackground();
            this.defaultHeight = headingText.getLayoutParams().height;
        }
    }

    /**
     * Holder for an app card: icon, title, producer, a size and price line, a download button, and
     * a progress view for the offline icon.
     */
    public class DigiAppViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public AppCompatImageView appIcon;
        public MaterialTextView appTitle;
        public MaterialTextView appSubtitle;
        public MaterialTextView appSize;
        public MaterialButton downloadButton;
        public DownloadProgressView downloadProgress;
        public MaterialCardView cardView;

        public DigiAppViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Digi App"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.appIcon = itemView.findViewById(R.id.icon);
            this.appTitle = itemView.findViewById(R.id.appTitle);
            this.appSubtitle = itemView.findViewById(R.id.appSubtitle);
            this.appSize = itemView.findViewById(R.id.size);
            this.downloadButton = itemView.findViewById(R.id.download);
            this.downloadProgress = itemView.findViewById(R.id.imageProgress);
            this.cardView = itemView.findViewById(R.id.main);
        }
    }

    /**
     * Holder for a video node; its player is set up only when the node carries direct video
     * profiles.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public MyJzvdStd    videoPlayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Video Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.videoPlayer = itemView.findViewById(R.id.digiVideo);
        }
    }

    /**
     * Holder for a horizontal image gallery; galleryAdapter is replaced on every bind.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView galleryList;
        public ImageAdapter galleryAdapter;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Gallery Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.galleryList = itemView.findViewById(R.id.images);
        }
    }

    public class DigiQuoteViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView quoteText;

        public    DigiQuoteViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Digi Quote"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.quoteText = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holder for dcp nodes; each bind lists the node's dcpData vertically through a new
     * LatestAdapter.
     */
    public class DcpViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView dcpList;
        public LatestAdapter dcpAdapter;

        public    DcpViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "DCP Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.dcpList = itemView.findViewById(R.id.posts);
        }
    }

    /**
     * Holder for image comparison; each bind leaves only the image list visible and hides the web
     * view and the shimmer.
     */
    public class CompareImageViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView imagesList;
        public AdvancedWebView webView;
        public ShimmerFrameLayout shimmer;

        public CompareImageViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Compare Image"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.imagesList = itemView.findViewById(R.id.images);
            this.webView = itemView.findViewById(R.id.webview);
            this.shimmer = itemView.findViewById(R.id.shimmer);
        }
    }

    /**
     * Holder for pros and cons: a header chosen by the item type and a colored body of bullet
     * lines.
     */
    public class ProsConsViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView headerText;
        public MaterialTextView bodyText;

        public ProsConsViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Pros Cons"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.headerText = itemView.findViewById(R.id.header);
            this.bodyText = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holder for a titled timeline, drawn through a new HtmlAdapter on each bind.
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView timelineList;
        public HtmlAdapter timelineAdapter;
        public MaterialTextView titleText;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "TimeLine Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.timelineList = itemView.findViewById(R.id.timeline);
            this.titleText = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for a game rating; the bind fills the score, title and subtitle views from gameRate,
     * gamePros and gameCons.
     */
    public class RateGameViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView scoreText;
        public MaterialTextView titleText;
        public MaterialTextView subtitleText;

        public RateGameViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Rate Game"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.titleText = itemView.findViewById(R.id.gameTitle);
            this.subtitleText = itemView.findViewById(R.id.subtitle);
            this.scoreText = itemView.findViewById(R.id.score);
        }
    }

    public class PersonQuoteViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public MaterialTextView nameText;
        public MaterialTextView quoteText;

        public PersonQuoteViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Person Quote"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.avatar = itemView.findViewById(R.id.personAvatar);
            this.nameText = itemView.findViewById(R.id.personName);
            this.quoteText = itemView.findViewById(R.id.quote);
        }

        /**
         * Fills the person quote row: the avatar comes from the node's image attribute, the name
         * from person, and the quote from the node text.
         */
        public void bindPerson(ContentNode node) {
            Picasso.get().load(node.getAttributes().image).into(avatar, null);
            nameText.setText(node.getAttributes().person);
            quoteText.setText(node.getText());
        }
    }

    /**
     * Fallback holder for any node type without its own code; the bind shows the type followed by
     * a fixed message.
     */
    public class UnknownViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public UnknownViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Unknow"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holder for blockquote nodes; it shows the node text as plain text with no spans or size
     * change.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Text Or Link"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.textView = itemView.findViewById(R.id.textView);
        }

        public void bind(ContentNode node) {
            textView.setText(node.getText());
        }
    }

    public class TableViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout tableContainer;

        public TableViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "Table Content"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.tableContainer = itemView.findViewById(R.id.tableContainer);
        }

        /**
         * Rebuilds the table from scratch on every bind, since a recycled container may still hold
         * rows from another node. Each row is a horizontal LinearLayout of centered TextViews. All
         * rows share one total width, so rows with the same cell count line up column by column.
         */
        public void bindTable(ContentNode node) {

            List<List<TableCell>> tableData = node.getAttributes().tableData;
            tableContainer.removeAllViews();

            int MIN_WIDTH = Utility.dpToPx(125, activity);
            int MAX_WIDTH;

            // widest row decides the total table width
            int startIndex = -1;
            // Finds the largest cell count among all rows. With no rows it stays at -1, and the
            // row loop below never runs.
            for (int a = 0; a < tableData.size(); a++) {
                if (startIndex < tableData.get(a).size()) {
                    startIndex = tableData.get(a).size();
                }
            }
            // Example: if 125dp is 250px and the widest row has 4 cells, the table is 1000px wide.
            MAX_WIDTH = (MIN_WIDTH * startIndex);

            for (int a = 0; a < tableData.size(); a++) {

                LinearLayout rowContainer = new LinearLayout(activity);
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);

                // Each row spreads the total width over its own cells. With a 1000px table, a
                // 2-cell row gets 500px cells and a 4-cell row gets 250px cells. Every row needs
                // at least one cell, because its size is the divisor.
                int CURRENT_MIN_WIDTH = MAX_WIDTH / tableData.get(a).size();

                for (int b = 0; b < tableData.get(a).size(); b++) {

                    String cellContent = tableData.get(a).get(b).getContent();
                    int cellHeight = (int) Utility.scaleDensity(20, activity);
                    TextView cellItem = new TextView(activity);
                    cellItem.setText(cellContent);
                    cellItem.setGravity(Gravity.CENTER);
                    cellItem.setLayoutParams(new ViewGroup.LayoutParams(CURRENT_MIN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Half of the scaled 20 units goes above the text and half below, so every
                    // cell gets the same vertical spacing whatever its text.
                    int cellPadding = cellHeight / 2;
                    cellItem.setPadding(0, cellPadding, 0, cellPadding);
                    cellItem.setTypeface(G.fontMobile);
                    // Row 0 is drawn as a header, in the accent color with white text. Later rows
                    // alternate: even indexes on grey 200 and odd indexes on grey 50, both with
                    // black text.
                    if (a == 0)    {
                        cellItem.setTextColor(Color.WHITE);
                        cellItem.setBackgroundColor(ContextCompat.getColor(activity, R.color.theme_accent));
                    } else if (a % 2 == 0) {
                        cellItem.setTextColor(Color.BLACK);
                        cellItem.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_grey_200));
                    } else {
                        cellItem.setTextColor(Color.BLACK);
                        cellItem.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_grey_50));
                    }
                    rowContainer.addView(cellItem);
                }

                tableContainer.addView(rowContainer);

            }
        }
    }

    /**
     * Holder for the sources footer; its container is collapsed to zero height when the post has
     * no sources.
     */
    public class SourceViewHolder extends RecyclerView.ViewHolder {

        public final PostContentAdapter adapter = PostContentAdapter.this;
        public MaterialTextView    sourceText;
        public RelativeLayout container;

        public SourceViewHolder(View itemView) {
            super(itemView);
            Log.i("thisIsTagsss" , "SourceViewHolder"+"\tcalled and count of constructor is = "+(++instanceCount));

            this.sourceText = itemView.findViewById(R.id.sourceText);
            this.container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Callback type that takes a single ListEntry; the adapter keeps one in itemListener.
     */
    public static interface ListEntryListener {
        public void onEntry(ListEntry entry);
    }

    /**
     * Shared by all adapters and holders; each adapter constructor sets it back to zero.
     */
    public static int instanceCount = 0;
    public void logCreation(String holder) {
        Log.i("thisIsTagsss" , holder+"\tcalled and count of constructor is = "+(++instanceCount));

    }

    /**
     * The post being shown. When it is null, getItemCount reports zero rows, so no other row
     * method reads it.
     */
    public PostDetail post;
    public RuntimePermissionsActivity activity;
    public ListEntryListener itemListener;
    public VoteCallback tagListener;
    public CommentSubmitCallback linkListener;
    public CommentDeleteCallback imageListener;
    public CommentReportCallback videoListener;
    public CommentIdCallback downloadListener;

    /**
     * When true, images come from files recorded in the local cache instead of the network, and
     * the profile row shows getPublishDate instead of date.
     */
    public boolean offline = false;
    /**
     * Text size in sp for text, link and strong rows, set by the constructor from the stored font
     * size choice.
     */
    public int fontSize = -1;

    /**
     * Resets the shared holder counter and maps the stored font size choice to sp. A stored -1 is
     * treated as choice 1. Choices 0, 1 and 2 give 14, 18 and 22, so -1 ends up as 18. Any other
     * stored value leaves fontSize at -1.
     */
    public PostContentAdapter(RuntimePermissionsActivity activity, PostDetail post, boolean offline) {
        instanceCount = 0;
        this.activity = activity;
        this.post = post;
        this.offline = offline;

        int prefInt = G.getPrefInt("fontSizeStatus_dqwwh");

        if (prefInt== -1)
            prefInt = 1;
        if (prefInt == 0)
            fontSize = 14;
        else if (prefInt == 1)
            fontSize = 18;
        else if (prefInt == 2)
            fontSize = 22;
    }

    /**
     * Content nodes plus eight fixed rows. Example: a post with 10 nodes gives 18 rows: positions
     * 0 to 3 come before the content, 4 to 13 hold the nodes, and 14 to 17 come after.
     */
    @Override
    public    int getItemCount() {
        if (post == null)
            return 0;
        return post.getContentNodes().size() + 8;
    }

    // four fixed rows before the content nodes and four fixed rows after them
    @Override
    public int getItemViewType(int position) {
        // First position after the content nodes. With 10 nodes it is 14, so 15 is sources, 16
        // comments and 17 related posts. With no nodes it is 4, and the footer follows the header
        // directly.
        int relatedPosition = post.getContentNodes().size() + 4;
        if (position == 0)
            return 987;
        if (position == 1)
            return 972;
        // Position 2 and relatedPosition return the same code, so both rows use
        // CategoriesViewHolder and may recycle each other's holders.
        if (position == 2)
            return 974;
        if (position == 3) {
            return 232;
        }
        if (position == relatedPosition) {
            return 974;
        }
        if (position == relatedPosition + 1) {
            return 98564;
        }
        if (position == relatedPosition + 2) {
            return 542;
        }
        if (position == relatedPosition + 3) {
            return 5447;
        }
        // Any remaining position is a content row. Subtracting the four header rows gives the node
        // index, so position 4 is node 0.
        ContentNode node = post.getContentNodes().get(position - 4);
        // Node types are matched exactly and case-sensitively. Several types share a code when
        // they share a holder, and the spellings here must match the type strings in the data.
        if (node.type.equals("text"))
            return 1;
        if (node.type.equals("link"))
            return 1;
        if (node.type.equals("strong"))
            return 1;

        if (node.type.equals("img"))
            return 2;
        if (node.type.equals("caption"))
            return 2;

        if (node.type.equals("h1"))
            return 3;
        if (node.type.equals("h2"))
            return 3;
        if (node.type.equals("h3"))
            return 3;
        if (node.type.equals("h4"))
            return 3;
        if (node.type.equals("h5"))
            return 3;
        if (node.type.equals("hr"))
            return 3;
        if (node.type.equals("ul"))
            return 3;

        if (node.type.equals("digiapp"))
            return 6;
        if (node.type.equals("rooziato-button"))
            return 7;

        if (node.type.equals("vigiato-button"))
            return 7;

        if (node.type.equals("digivideo"))
            return 8;

        if (node.type.equals("gallery"))
            return 9;

        if (node.type.equals("digipullqoute"))
            return 10;

        if (node.type.equals("dcp"))
            return 11;

        if (node.type.equals("digiimagecompare"))
            return 13;

        if (node.type.equals(("digiproscons")))
            return 14;

        if (node.type.equals("digitimeline"))
            return 18;

        if (node.type.equals("digirategame"))
            return 19;

        if (node.type.equals("digisqoute"))
            return 20;

        if (node.type.equals("table"))
            return 24;

        if (node.type.equals("blockquote"))
            return 222;

        // Any type not listed above falls through to the code for the unknown holder.
        return 65654;
    }

    /**
     * Dispatches on the holder's runtime class. Header and footer holders read only the post. For
     * every other holder, the node at position minus four is fetched first and then bound
     * according to the holder class. Branches set both states of what they toggle, such as
     * visibility or height, because holders are recycled between rows of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProfileViewHolder) {
            ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
            // The view held in dateText shows the author followed by a separator, and nameText
            // shows the date: getPublishDate when offline, the date field when online.
            profileViewHolder.dateText.setText(post.author + " . ");
            if (offline)
                profileViewHolder.nameText.setText(post.getPublishDate());
            else
                profileViewHolder.nameText.setText(post.date);
            /////// load author avatar
            Picasso.get().load(post.authorAvatar).into(profileViewHolder.avatar, null);

            /////// show or hide author avatar
            if (post.dailyPromote || post.gamesPromote)
                profileViewHolder.avatar.setVisibility(View.GONE);
            else
                profileViewHolder.avatar.setVisibility(View.VISIBLE);

            // The author click listener is built with this holder.
            profileViewHolder.profileContainer.setOnClickListener(new AuthorClickListener(profileViewHolder));
        }
        else if (holder instanceof DisclaimerViewHolder) {
            // disclaimer
            DisclaimerViewHolder disclaimerViewHolder = (DisclaimerViewHolder) holder;
            // The row is collapsed by setting its height to zero rather than removing it, so it
            // keeps its place in the list.
            if (post.mainPromote)
                disclaimerViewHolder.disclaimerText.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            else
                disclaimerViewHolder.disclaimerText.getLayoutParams().height = 0;
        }
        else if (holder instanceof TitleViewHolder) {
            /////// title
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleText.setText(post.title + "");

            /////// show or hide related stuffs
            if (post.dailyPromote) {
                // dailyPromote is checked first, so a post with both flags set shows the first
                // avatar resource.
                titleViewHolder.avatar.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.rooziato_avatar_preview).into(titleViewHolder.avatar, null);
            } else if (post.gamesPromote) {
                titleViewHolder.avatar.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.vigiato_avatar_preview).into(titleViewHolder.avatar, null);
            } else
                titleViewHolder.avatar.setVisibility(View.GONE);

        }
        else if (holder instanceof CategoriesViewHolder) {
            CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;


            // Position 2 is the category row in the header. The only other position that reaches
            // this holder is the row right after the content nodes.
            if (position == 2) {
                /////// categories
                categoriesViewHolder.container.setVisibility(View.VISIBLE);
                categoriesViewHolder.container.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                categoriesViewHolder.titleText.setVisibility(View.GONE);
                categoriesViewHolder.chipGroup.removeAllViews();
                for (int a = 0; a < post.getCategories().size(); a++) {
                    CategoryClickListener cl = new CategoryClickListener(categoriesViewHolder, a);

                    final Chip chip;
                    // The direct Chip path calls setTextAppearance with only a style id, which
                    // TextView offers from API 23. Older devices get their chip from
                    // Utility.createChip, with the same title, listener and index.
                    if (Build.VERSION.SDK_INT >= 23) {
                        chip = new Chip(activity, null);
                        chip.setTextAppearance(R.style.TagChipTextAppearance);
                        chip.setText(post.getCategories().get(a).getTitle());
                        chip.setOnClickListener(cl);
                    } else {
                        chip = Utility.createChip(activity, post.getCategories().get(a).getTitle(), cl, a);
                    }
                    categoriesViewHolder.chipGroup.addView(chip);
                }
            } else {
                /////// analytics events
                String time = post.id + "";
                // One read_completely event is logged per label and per category. Each carries the
                // post id, the post type, the online or offline state, and that item's id and
                // title. Example: 2 labels and 3 categories give 5 events. This runs every time
                // the row is bound, so scrolling it out of view and back in logs the events again.
                String type = post.type;
                boolean onLine = !offline;

                List<Label> labels = post.getLabels();
                List<Category> categories = post.getCategories();
                if (labels != null)
                    for (int a = 0; a < labels.size(); a++) {
                        Label item = labels.get(a);
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", time + "");
                        bundle.putString("content_type", type);
                        if (onLine)
                            bundle.putString("is_online", "online");
                        else
                            bundle.putString("is_online", "offline");

                        bundle.putString("label_id", item.getId() + "");
                        bundle.putString("label_title", item.getTitle());
                        G.firebaseAnalytics
                                .logEvent("read_completely", bundle);
                    }
                if (categories != null)
                    for (int a = 0; a < categories.size(); a++) {
                        Category item = categories.get(a);
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", time + "");
                        bundle.putString("content_type", type);
                        if (onLine)
                            bundle.putString("is_online", "online");
                        else
                            bundle.putString("is_online", "offline");

                        bundle.putString("category_id", item.getId() + "");
                        bundle.putString("category_title", item.getTitle());
                        G.firebaseAnalytics
                                .logEvent("read_completely", bundle);
                    }

                // Promoted posts collapse this row to zero height before any chips are built.
                if (post.dailyPromote || post.gamesPromote) {
                    categoriesViewHolder.container.getLayoutParams().height = 0;

                } else {
                    categoriesViewHolder.chipGroup.removeAllViews();
                    categoriesViewHolder.titleText.setVisibility(View.VISIBLE);
                    categoriesViewHolder.container.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    /////// labels
                    if (post.getLabels() != null && post.getLabels().size() > 0) {
                        // The chips from an earlier bind were removed above, so only this post's
                        // labels appear. With no labels, the row is collapsed to zero height
                        // instead.
                        categoriesViewHolder.titleText.setText("برچسب ها");
                        categoriesViewHolder.container.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;

                        for (int a = 0; a < post.getLabels().size(); a++) {
                            LabelClickListener cl = new LabelClickListener(categoriesViewHolder, a);

                            final Chip chip;
                            if (Build.VERSION.SDK_INT >= 23) {
                                chip = new Chip(activity, null);
                                chip.setTextAppearance(R.style.TagChipTextAppearance);
                                chip.setText(post.getLabels().get(a).getTitle());
                                chip.setOnClickListener(cl);
                            } else {
                                chip = Utility.createChip(activity, post.getLabels().get(a).getTitle(), cl, a);
                            }
                            categoriesViewHolder.chipGroup.addView(chip);
                        }
                    } else {
                        categoriesViewHolder.container.getLayoutParams().height = 0;
                    }
                }
            }


        }
        else if (holder instanceof RelatedPostsViewHolder) {
            RelatedPostsViewHolder relatedPostsViewHolder = (RelatedPostsViewHolder) holder;

            // Nested scrolling is turned off for the inner horizontal list so that it does not
            // take part in the outer list's nested scrolling.
            relatedPostsViewHolder.relatedList.setNestedScrollingEnabled(false);
            // reverseLayout is true, so the related posts are laid out from the opposite edge of
            // the horizontal strip.
            relatedPostsViewHolder.relatedList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true));
            relatedPostsViewHolder.relatedList.setAdapter(new ArticleAdapter(activity, post.getRelatedPosts()));

            /////// related ad
            if (G.getPrefBoolean("isShowTapsel")) {
                // A new native banner view manager is inflated into adContainer on every bind,
                // whether or not the holder already has an ad id.
                TapsellNativeBannerViewManager tapsellNativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                        .setParentView(relatedPostsViewHolder.adContainer)
                        .setClickableViewId(R.id.profileContainer)
                        .setContentViewTemplate(R.layout.ads_tapsell_native_post)
                        .inflateTemplate(activity);
                String adId = "YOUR_TAPSELL_ZONE_ID";
                // Only the first id in the response is used, and it is stored on the holder before
                // the ad is bound, so later binds skip the request. The error callback does
                // nothing and leaves adId null, so the next bind asks again.
                if (relatedPostsViewHolder.adId == null) {
                    TapsellNativeBannerManager.getAd(activity, adId, new AdRequestCallback() {
                        @Override
                        public void response(String[] adIds) {
                            relatedPostsViewHolder.adId = adIds[0];
                            TapsellNativeBannerManager.bindAd(activity, tapsellNativeBannerViewManager, adId, relatedPostsViewHolder.adId);
                        }

                        @Override
                        public void error(String message) {

                        }
                    });
                } else
                    TapsellNativeBannerManager.bindAd(activity, tapsellNativeBannerViewManager, adId, relatedPostsViewHolder.adId);
            }

        }
        else if (holder instanceof CommentPreviewViewHolder) {
            CommentPreviewViewHolder commentPreviewViewHolder = (CommentPreviewViewHolder) holder;

            /////// comment preview
            if (post.dailyPromote || post.gamesPromote) {
                commentPreviewViewHolder.commentsContainer.getLayoutParams().height = 0;
            } else {
                commentPreviewViewHolder.commentsContainer.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;

                // text size scaled to the screen width
                float size = 14;
                // Example: a width value of 360 gives 14 × 360 / 411 ≈ 12.3 sp, while 411 keeps 14
                // sp.
                commentPreviewViewHolder.commentInput.setTextSize(size * G.screenWidthDp / 411);

                // The comment list adapter is rebuilt from post.getComments on every bind. Its
                // three callbacks are wired to forwarders built with this holder.
                commentPreviewViewHolder.commentsAdapter = new CommentListAdapter(activity, post.getComments());
                commentPreviewViewHolder.commentsList.setLayoutManager(new LinearLayoutManager(activity));
                commentPreviewViewHolder.commentsList.setAdapter(commentPreviewViewHolder.commentsAdapter);

                /////// count of comments
                commentPreviewViewHolder.showCommentsButton.setText("مشاهده نظرات (" + post.commentsCount + ")");

                commentPreviewViewHolder.showCommentsButton.setOnClickListener(new CommentsClickListener(commentPreviewViewHolder));

                commentPreviewViewHolder.commentsAdapter.likeListener = new ItemCallbackForwarder(commentPreviewViewHolder);
                commentPreviewViewHolder.commentsAdapter.shareListener = new IntCallbackForwarder(commentPreviewViewHolder);
                commentPreviewViewHolder.commentsAdapter.reportListener = new IndexCallbackForwarder(commentPreviewViewHolder);

                commentPreviewViewHolder.sendButton.setOnClickListener(new CommentSubmitListener(commentPreviewViewHolder));

                // The input stays enabled in both states. Only the send button changes: it is
                // enabled and tinted with the primary color, or disabled and tinted grey. The
                // login prompt and its listener appear only when no user is logged in.
                if (G.isLoggedIn()) {

                    commentPreviewViewHolder.commentInput.setEnabled(true);
                    commentPreviewViewHolder.sendButton.setEnabled(true);
                    commentPreviewViewHolder.sendButton.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    commentPreviewViewHolder.commentInput.setHint("نظر خود را بگویید ...");
                    commentPreviewViewHolder.loginPrompt.setVisibility(View.GONE);
                } else {
                    commentPreviewViewHolder.commentInput.setEnabled(true);
                    commentPreviewViewHolder.sendButton.setEnabled(false);
                    commentPreviewViewHolder.sendButton.setColorFilter(ContextCompat.getColor(activity, R.color.md_grey_400), PorterDuff.Mode.SRC_IN);
                    commentPreviewViewHolder.commentInput.setHint("لطفا برای ارسال نظر به حساب کاربری خود وارد شوید");
                    commentPreviewViewHolder.loginPrompt.setVisibility(View.VISIBLE);
                    commentPreviewViewHolder.loginPrompt.setOnClickListener(new LoginPromptListener(commentPreviewViewHolder));
                }
            }
        }
        else if (holder instanceof SourceViewHolder) {
            //sourceText
            SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;

            String source = "";
            ArrayList<Link> styles = new ArrayList<Link>();

            // With no sources, the row is collapsed to zero height and the text view is left as it
            // was.
            List<Source> sources = post.getSources();
            if (sources == null || sources.size() == 0)
                sourceViewHolder.container.getLayoutParams().height = 0;
            else {
                sourceViewHolder.container.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                for (int a = 0; a < sources.size(); a++) {
                    // Every source name is joined with " , ". Only sources that have a URL also
                    // get a clickable Link matched by name, so sources without one appear as plain
                    // text.
                    source += sources.get(a).getName() + " , ";

                    if (sources.get(a).getUrl() != null) {
                        Link css = new Link(sources.get(a).getName());
                        css.underlined = false;
                        css.textColor = ContextCompat.getColor(activity, R.color.theme_accent);
                        css.clickListener = new LinkClickCallback(sourceViewHolder, sources, a);
                        styles.add(css);
                    }
                }

                // Drops the last two characters of the trailing separator. Example: names A and B
                // build "A , B , ", and the view shows "A , B " with a space left at the end.
                sourceViewHolder.sourceText.setText(source.substring(0, source.length() - 2));
                if (styles.size() != 0) {
                    LinkBuilder builder = LinkBuilder.on(sourceViewHolder.sourceText);

                    builder.addLinks(styles);
                    builder.build();
                }
            }
        }
        else {
            // Content rows only; the node index is the position minus the four header rows.
            final ContentNode node = post.getContentNodes().get(position - 4);
            if (holder instanceof TextOrLinkViewHolder) {
                if(position == 24){
                    Log.e("fsdafsdf","fdgdfgdfgdf");
                }
                /////// text , link
                final TextOrLinkViewHolder itemHolder = (TextOrLinkViewHolder) holder;
                String content = "";
                // The text is assembled from the node's child entries in order. Each styled or
                // clickable entry becomes a Link, which LinkBuilder matches against the same words
                // in the view.
                ArrayList<ListEntry> items = node.children;
                ArrayList<Link> styles = new ArrayList<Link>();

                for (int i = 0; i < items.size(); i++) {
                    final ListEntry listItem = items.get(i);
                    Link css = new Link(listItem.key);
                    css.underlined = false;
                    css.textColor = ContextCompat.getColor(activity, R.color.theme_accent);

                    // Kind 0 adds the key untrimmed, with no span. Kind 1 adds the trimmed key in
                    // the bold typeface and primary color, with no click, and is skipped when the
                    // trimmed key is empty. Kinds 2, 3 and 4 add the trimmed key with a
                    // ShareCallback, ItemSelectCallback or LabelClickCallback. Any other kind adds
                    // nothing.
                    switch (listItem.kind) {
                        case 0:
                            content = content + listItem.key + " ";
                            break;
                        case 1:
                            String key = listItem.key.trim();
                            if (!key.equals("")) {
                                content = content + key + " ";
                                css.typeface = G.fontMobileBold;
                                css.textColor = ContextCompat.getColor(activity, R.color.colorPrimary);
                                css.bold = false;
                                styles.add(css);
                            }
                            break;
                        case 2:
                            content = new StringBuilder(content).append(listItem.key.trim()).append(" ").toString();
                            css.clickListener = new ShareCallback(itemHolder, listItem);
                            styles.add(css);
                            break;
                        case 3:
                            content = new StringBuilder(content).append(listItem.key.trim()).append(" ").toString();
                            css.clickListener = new ItemSelectCallback(itemHolder, listItem);
                            styles.add(css);
                            break;
                        case 4:
                            content = new StringBuilder(content).append(listItem.key.trim()).append(" ").toString();
                            css.clickListener = new LabelClickCallback(itemHolder, listItem);
                            styles.add(css);
                            break;
                    }
                }

                // Example: an entry "Read" of kind 0 followed by "more" of kind 2 gives "Read more
                // ", with a click span on "more".
                itemHolder.textView.setText(content);
                // Only these rows follow the stored font size choice; the other rows use sizes
                // fixed in code or in their layouts.
                itemHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                if (styles.size() != 0) {
                    LinkBuilder builder = LinkBuilder.on(itemHolder.textView);
                    builder.addLinks(styles);
                    builder.build();
                }
                Utility.removeLinkUnderlines(itemHolder.textView);

            }
            else if (holder instanceof ImageOrCaptionViewHolder) {
                /////// image , caption
                ImageOrCaptionViewHolder itemHolder = (ImageOrCaptionViewHolder) holder;
                // On every bind the progress view is hidden and its downloading state is taken
                // from the node's hasLoaded. loadImage makes it visible again only when an offline
                // image still needs fetching.
                itemHolder.imageProgress.setVisibility(View.GONE);
                itemHolder.imageProgress.setDownloading(node.getAttributes().hasLoaded);

                String imgSrc = "";
                // img nodes use source and thumbnailSource and hide the caption. Caption nodes use
                // image and imageThumbnail and show the node text with the image.
                if (node.type.equals("img")) {
                    itemHolder.captionText.setVisibility(View.GONE);
                    imgSrc = node.getAttributes().source;
                    itemHolder.loadImage(node, node.getAttributes().source, node.getAttributes().thumbnailSource);
                } else {
                    itemHolder.captionText.setVisibility(View.VISIBLE);
                    itemHolder.captionText.setText(node.getText());
                    imgSrc = node.getAttributes().image;
                    itemHolder.loadImage(node, node.getAttributes().image, node.getAttributes().imageThumbnail);
                }

                final String finalImgSrc = imgSrc;
                // The click listener receives the same URL that was passed to loadImage.
                itemHolder.image.setOnClickListener(new FullscreenImageListener(itemHolder, finalImgSrc));
            }
            else if (holder instanceof HeadingViewHolder) {
                /////// heading

                HeadingViewHolder itemHolder = (HeadingViewHolder) holder;
                String content = node.getText();
                String tag = node.type;

                // Typeface, colors, background and height are reset to the saved defaults before
                // the tag-specific changes below. Without this, a recycled holder that last showed
                // an hr or a ul would carry that look into a heading.
                itemHolder.headingText.setTypeface(G.fontMobileBold);
                itemHolder.headingText.setTextColor(itemHolder.defaultTextColors);
                ViewCompat.setBackground(itemHolder.headingText, itemHolder.defaultBackground);
                itemHolder.headingText.getLayoutParams().height = itemHolder.defaultHeight;

                float headerTextSize = 14;

                // Sizes in sp step down by 3, from h1 at 30 to h5 at 18. ul uses 16, and hr keeps
                // the starting value of 14.
                if (tag.equals("h1"))
                    headerTextSize = 30;
                else if (tag.equals("h2"))
                    headerTextSize = 27;
                else if (tag.equals("h3"))
                    headerTextSize = 24;
                else if (tag.equals("h4"))
                    headerTextSize = 21;
                else if (tag.equals("h5"))
                    headerTextSize = 18;
                else if (tag.equals("hr")) {
                    // An hr is drawn as a 4-unit-high bar in the accent color, with the text color
                    // set to match the bar.
                    int color = ContextCompat.getColor(((PostContentAdapter) this).activity, R.color.theme_accent);
                    ViewCompat.setBackground(itemHolder.headingText, new ColorDrawable(color));
                    itemHolder.headingText.setTextColor(color);
                    itemHolder.headingText.getLayoutParams().height = (int) Utility.scaleDensity(4 , activity);
                } else if (tag.equals("ul")) {
                    // Each ulData entry is appended after the node text as a bullet line ending in
                    // a newline. Example: text "List:" with entries a and b gives "List:• a\n•
                    // b\n".
                    for (int a = 0; a < node.getAttributes().ulData.size(); a++) {
                        content = content + "\u2022 " + node.getAttributes().ulData.get(a).content + "\n";
                    }
                    itemHolder.headingText.setTypeface(G.fontMobile);

                    // ul rows use the regular typeface instead of the bold one, 12dp of extra line
                    // spacing, and 16 sp text.
                    itemHolder.headingText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, PostContentAdapter.this.activity.getResources().getDisplayMetrics()), 1);
                    headerTextSize = 16;
                }

                itemHolder.headingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
                itemHolder.headingText.setText(content);

            }
            else if (holder instanceof DigiAppViewHolder) {

                //////// app
                final DigiAppViewHolder itemHolder = (DigiAppViewHolder) holder;
                ContentNode.Attributes attributes = node.getAttributes();

                itemHolder.appTitle.setText(attributes.name);
                itemHolder.appSubtitle.setText(attributes.producer);

                // The card's width and height are both 95 and the button width is 75, each passed
                // through G.scalePx and then Utility.scaleDensity. The text sizes go through
                // G.scalePx only.
                itemHolder.cardView.getLayoutParams().height = (int) Utility.scaleDensity(G.scalePx(95) , activity);
                itemHolder.cardView.getLayoutParams().width = (int) Utility.scaleDensity(G.scalePx(95) , activity);
                itemHolder.downloadButton.getLayoutParams().width = (int) Utility.scaleDensity(G.scalePx(75) , activity);
                itemHolder.appSize.setTextSize(G.scalePx(12));
                itemHolder.appTitle.setTextSize(G.scalePx(16));
                itemHolder.appSubtitle.setTextSize(G.scalePx(12));
                itemHolder.downloadButton.setTextSize(G.scalePx(14));
                // A size of the form "x/y" shows its second part; any other size is shown whole.
                // The price, converted by Utility.convertToArabicDigits, follows after a comma.
                // Example: "30/45" shows 45, then the unit label and the price.
                String[] split = attributes.size.split("/");
                String price = " , " + Utility.convertToArabicDigits(attributes.price) + "";
                if (split.length > 1)
                    itemHolder.appSize.setText(split[1] + " مگابایت" + price);
                else
                    itemHolder.appSize.setText(split[0] + " مگابایت" + price);

                // The adapter's own loadImage handles the icon. It makes the same online and
                // offline choices as the image rows but uses an ImageUploadHandler for the
                // download.
                loadImage(node, attributes.icon, itemHolder.appIcon, itemHolder.downloadProgress);

                itemHolder.downloadButton.setOnClickListener(new ShowLinksDialogListener(itemHolder, attributes));

            }
            else if (holder instanceof ButtonViewHolder) {
                /////// button
                final ButtonViewHolder itemHolder = (ButtonViewHolder) holder;
                // The node text is written to rooziatoButton before the type check. Each branch
                // then shows one button with its own listener and hides the other.
                itemHolder.rooziatoButton.setText(node.getText());

                if (node.type.equals("rooziato-button")) {
                    itemHolder.vigiatoButton.setVisibility(View.GONE);
                    itemHolder.rooziatoButton.setVisibility(View.VISIBLE);
                    itemHolder.rooziatoButton.setText(node.getText());
                    itemHolder.rooziatoButton.setOnClickListener(new OpenLinkListener(itemHolder, node));
                } else if (node.type.equals("vigiato-button")) {
                    itemHolder.rooziatoButton.setVisibility(View.GONE);
                    itemHolder.vigiatoButton.setVisibility(View.VISIBLE);
                    itemHolder.vigiatoButton.setText(node.getText());
                    itemHolder.vigiatoButton.setOnClickListener(new ValidatedLinkListener(itemHolder, node));
                }

            }
            else if (holder instanceof VideoViewHolder) {
                /////// video
                final VideoViewHolder itemHolder = (VideoViewHolder) holder;

                // downloadListener receives the adapter position of each video row as it is bound.
                if (downloadListener != null)
                    downloadListener.onCommentIdSelected(position);

                LinkedHashMap<String, String> maps = new LinkedHashMap<>();
                // Without attributes or direct profiles, the player is not set up at all.
                if (node.getAttributes() != null && node.getAttributes().direct != null) {
                    for (int a = 0; a < node.getAttributes().direct.size(); a++) {
                        ContentNode.Attributes.DirectProfile item = node.getAttributes().direct.get(a);
                        // Each profile maps to its first URL. LinkedHashMap keeps insertion order,
                        // so index 0 selects the first profile in the node's list. A repeated
                        // profile name keeps its first position but takes the later URL.
                        maps.put(item.getProfile(), item.getUrls().get(0));
                    }

                    // The data source loops and starts at the first URL in the map.
                    JZDataSource videoModel = new JZDataSource(maps, "");
                    videoModel.looping = true;
                    videoModel.currentUrlIndex = 0;
                    videoModel.headerMap.put("key", "value");
                    itemHolder.videoPlayer.setUp(videoModel, 0);


                }

            }
            else if (holder instanceof GalleryViewHolder) {
                /////// gallery
                GalleryViewHolder itemHolder = (GalleryViewHolder) holder;

                // Online, the gallery gets the node's images with false. Offline, each image is
                // looked up in the cache, images without a record are dropped, and the stored
                // paths are passed with true. Example: 5 images with 3 cached give a 3-item
                // offline gallery.
                if (!offline) {
                    itemHolder.galleryAdapter = new ImageAdapter(activity, node.getAttributes().images, false);
                    itemHolder.galleryList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true));
                    itemHolder.galleryList.setAdapter(itemHolder.galleryAdapter);
                } else {

                    List<CachedImage> cachedImages = new ArrayList<>();
                    for (int a = 0; a < node.getAttributes().images.size(); a++)
                        cachedImages.add(G.dbHelper.getCachedImage(node.getAttributes().images.get(a).getImage()));

                    List<PostImage> rezIm = new ArrayList<>();
                    for (int a = 0; a < cachedImages.size(); a++) {
                        if (cachedImages.get(a) == null) continue;
                        PostImage postImage = new PostImage();
                        postImage.setImage(cachedImages.get(a).getPathStorage());
                        rezIm.add(postImage);
                    }
                    itemHolder.galleryAdapter = new ImageAdapter(activity, rezIm, true);
                    itemHolder.galleryList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true));
                    itemHolder.galleryList.setAdapter(itemHolder.galleryAdapter);
                }

            }
            else if (holder instanceof DigiQuoteViewHolder) {
                /////// quote
                DigiQuoteViewHolder itemHolder = (DigiQuoteViewHolder) holder;
                itemHolder.quoteText.setText(node.getText());

            }
            else if (holder instanceof DcpViewHolder) {
                /////// dcp
                DcpViewHolder itemHolder = (DcpViewHolder) holder;
                itemHolder.dcpAdapter = new LatestAdapter(activity, node.getAttributes().dcpData);
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                itemHolder.dcpList.setLayoutManager(manager);
                itemHolder.dcpList.setAdapter(itemHolder.dcpAdapter);

            }
            else if (holder instanceof CompareImageViewHolder) {
                /////// compare image
                CompareImageViewHolder itemHolder = (CompareImageViewHolder) holder;

                // Only the image list is shown; the web view and the shimmer are hidden again on
                // every bind.
                itemHolder.imagesList.setVisibility(View.VISIBLE);
                itemHolder.shimmer.setVisibility(View.GONE);
                itemHolder.webView.setVisibility(View.GONE);

                // Starts the shimmer unless it is already running or not attached to a view.
                itemHolder.shimmer.startShimmer();

                itemHolder.imagesList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true));
                // Online, the list always has exactly two images, imageOne then imageTwo. Offline,
                // it uses the node's images list instead, keeping only entries with a cache
                // record, so the count can differ.
                if (!offline) {
                    ArrayList<PostImage> images = new ArrayList<>();
                    PostImage imageOne = new PostImage();
                    PostImage imageTwo = new PostImage();

                    imageOne.setImage(node.getAttributes().imageOne);
                    imageTwo.setImage(node.getAttributes().imageTwo);
                    images.add(imageOne);
                    images.add(imageTwo);

                    ImageAdapter adapter = new ImageAdapter(activity, images, false);
                    itemHolder.imagesList.setAdapter(adapter);
                } else {

                    List<CachedImage> cachedImages = new ArrayList<>();
                    for (int a = 0; a < node.getAttributes().images.size(); a++)
                        cachedImages.add(G.dbHelper.getCachedImage(node.getAttributes().images.get(a).getImage()));

                    List<PostImage> rezIm = new ArrayList<>();
                    for (int a = 0; a < cachedImages.size(); a++) {
                        if (cachedImages.get(a) == null) continue;
                        PostImage postImage = new PostImage();
                        postImage.setImage(cachedImages.get(a).getPathStorage());
                        rezIm.add(postImage);

                    }
                    ImageAdapter adapter = new ImageAdapter(activity, rezIm, true);
                    itemHolder.imagesList.setAdapter(adapter);
                }

            }
            else if (holder instanceof ProsConsViewHolder) {
                /////// pros , cons
                ProsConsViewHolder itemHolder = (ProsConsViewHolder) holder;
                ProsCons prosCons = node.getAttributes().proscons;
                // Types other than pros and cons get the generic header text and keep whatever
                // body color the view already has.
                if (prosCons.getType().equals("pros")) {
                    itemHolder.headerText.setText("نکات مثبت");
                    itemHolder.bodyText.setTextColor(ContextCompat.getColor(activity, R.color.green));
                } else if (prosCons.getType().equals("cons")) {
                    itemHolder.headerText.setText("نکات منفی");
                    itemHolder.bodyText.setTextColor(ContextCompat.getColor(activity, R.color.red));
                } else
                    itemHolder.headerText.setText("نکات");

                // Each literal backslash-n pair in the items string is replaced by a real newline
                // followed by a bullet. So "a\\nb" shows "a" on one line and "•b" on the next, and
                // the first item gets no bullet.
                itemHolder.bodyText.setText(prosCons.getItems().replace("\\n", "\n•"));

            }
            else if (holder instanceof TimelineViewHolder) {
                /////// timeline
                TimelineViewHolder itemHolder = (TimelineViewHolder) holder;
                itemHolder.titleText.setText(node.getAttributes().title);

                itemHolder.timelineAdapter = new HtmlAdapter(node.getAttributes().timeline);
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                itemHolder.timelineList.setLayoutManager(manager);
                itemHolder.timelineList.setAdapter(itemHolder.timelineAdapter);

            }
            else if (holder instanceof RateGameViewHolder) {
                /////// rate game
                final RateGameViewHolder itemHolder = (RateGameViewHolder) holder;

                itemHolder.scoreText.setText(node.getAttributes().gameRate);
                itemHolder.titleText.setText(node.getAttributes().gamePros);
                itemHolder.subtitleText.setText(node.getAttributes().gameCons);

            }
            else if (holder instanceof PersonQuoteViewHolder) {
                /////// person quote
                PersonQuoteViewHolder itemHolder = (PersonQuoteViewHolder) holder;
                itemHolder.bindPerson(node);

            }
            else if (holder instanceof TableViewHolder) {
                /////// table
                TableViewHolder itemHolder = (TableViewHolder) holder;
                itemHolder.bindTable(node);

            }
            else if (holder instanceof TextViewHolder) {
                /////// text
                TextViewHolder itemHolder = (TextViewHolder) holder;
                itemHolder.bind(node);
            } else {
                /////// unknown holder
                UnknownViewHolder itemHolder = (UnknownViewHolder) holder;
                // Shows the node type followed by a fixed message, so the unsupported type is
                // visible in the list.
                itemHolder.textView.setText(node.type + " فرمت مورد نظر پشتیبانی نمی شود");

            }
        }
    }


    /**
     * Loads app icons in parallel with ImageOrCaptionViewHolder.loadImage, but always through
     * Picasso and with the progress view passed in. Offline, a missing cache record, or a record
     * whose file is gone, shows a fallback image, makes the progress view visible, and attaches an
     * ImageUploadHandler that also receives the progress view and the target image.
     */
    private void loadImage(ContentNode node, String imagePath, AppCompatImageView imageView, DownloadProgressView imageProgress) {

        // The progress view is reset first, so a recycled card starts hidden with the node's
        // hasLoaded state.
        imageProgress.setVisibility(View.GONE);
        imageProgress.setDownloading(node.getAttributes().hasLoaded);
        if (!offline) {
            RequestCreator requestCreator = Picasso.get().load(imagePath);
            requestCreator.placeholder(R.drawable.placeholder);
            requestCreator.into(imageView, null);
        } else {
            CachedImage cachedImage = G.dbHelper.getCachedImage(imagePath);
            if (cachedImage == null) {
                imageProgress.setVisibility(View.VISIBLE);
                CachedImage cachedImageThumbnail = G.dbHelper.getCachedImage(imagePath);
                if (cachedImageThumbnail!=null && cachedImageThumbnail.getPathStorage() != null && !cachedImageThumbnail.getPathStorage().equals("") && new File(cachedImageThumbnail.getPathStorage()).exists()) {
                    Picasso.get().load(new File(cachedImageThumbnail.getPathStorage())).into(imageView, null);
                } else {
                    Picasso.get().load(R.drawable.placeholder).into(imageView, null);
                }
                imageProgress.setProgressListener(new ImageUploadHandler(this, node, imagePath, imageProgress, imageView));
            } else {

                File destinationFile = new File(cachedImage.getPathStorage());
                if (destinationFile.exists()) {
                    Picasso.get().load(new File(cachedImage.getPathStorage())).into(imageView, null);
                } else {
                    imageProgress.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.placeholder).into(imageView, null);
                    imageProgress.setProgressListener(new ImageUploadHandler(this, node, imagePath, imageProgress, imageView));
                }

            }
        }

    }

    /**
     * Builds a holder for each code returned by getItemViewType, so the two methods must stay in
     * step. Codes 7 and 23 both give the button holder. Layouts are inflated with attachToRoot
     * false, because RecyclerView attaches the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case 65654:
                return new UnknownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_unknown_item, parent, false));
            case 987:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_title_item, parent, false));
            case 972:
                return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_profile_item, parent, false));
            case 232:
                return new DisclaimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_disclaimer_item, parent, false));
            case 974:
                return new CategoriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_categories_item, parent, false));
            case 542:
                return new CommentPreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_comment_item, parent, false));
            case 5447:
                return new RelatedPostsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_related_posts_item, parent, false));
            case 98564:
                return new SourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_source_item, parent, false));
            case 1:
                return new TextOrLinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_text_or_link_item, parent, false));
            case 2:
                return new ImageOrCaptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_image_or_caption_item, parent, false));
            case 3:
                return new HeadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_heading_item, parent, false));
            case 6:
                return new DigiAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_digi_app_item, parent, false));
            case 7:
            case 23:
                return new ButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_button_item, parent, false));
            case 8:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_video_item, parent, false));
            case 9:
                return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_gallery_item, parent, false));
            case 10:
                return new DigiQuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_digi_quote_item, parent, false));
            case 11:
                return new DcpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_dcp_item, parent, false));
            case 13:
                return new CompareImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_compare_image_item, parent, false));
            case 14:
                return new ProsConsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_pros_cons_item, parent, false));
            case 18:
                return new TimelineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_timeline_item, parent, false));
            case 19:
                return new RateGameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_rate_game_item, parent, false));
            case 20:
                return new PersonQuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_person_quote_item, parent, false));
            case 24:
                return new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_table_item, parent, false));
            case 222:
                return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_text_block_item, parent, false));
        }
        // Any code not listed above returns null.
        return null;
    }
}
