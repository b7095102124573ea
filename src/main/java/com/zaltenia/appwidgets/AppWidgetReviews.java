/*
 * Drives the reviews widget, paging through review posts from the API. onUpdate draws a
 * placeholder on each given instance and, when online, enqueues getReviews, whose
 * AppWidgetReviewsCallback calls showItem with position 0. showItem renders one post and puts the
 * list and position into the arrow broadcasts, letting onReceive step the index and redraw with no
 * new fetch. The refresh broadcast goes back through onUpdate for all instances, and request code
 * 33 keeps these PendingIntents apart from the other widgets' ones.
 */
package com.zaltenia.appwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.zaltenia.R;
import com.zaltenia.activities.DetailsActivity;
import com.zaltenia.activities.HomeActivity;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.api.ApiClient;
import com.zaltenia.objects.PostItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppWidgetReviews extends AppWidgetProvider {

    // Position of the post currently shown in the widget
    private static int currentIndex = 0;

    // Views holding the most recent image request, so a newer post can cancel it
    private static RemoteViews lastViews;

    /**
     * Handles system updates and refresh. The request is only enqueued, so the placeholder drawn
     * below shows until the callback calls showItem.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (UiUtils.isNetworkAvailable(context)) {
            ApiClient.getService().getReviews(null, null, null, null, 6).enqueue(new AppWidgetReviewsCallback(this, context));
        }

        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {

            int appWidgetId = appWidgetIds[i];

            // Refresh broadcast back to this provider; request code 33 with FLAG_UPDATE_CURRENT
            // keeps one PendingIntent and updates its extras.
            Intent intent = new Intent(context, AppWidgetReviews.class);
            intent.setAction("ACTION_FORCE_UPDATE");
            PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 33, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent known = new Intent(context, HomeActivity.class);
            known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent im = PendingIntent.getActivity(context, 33, known,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            views.setTextViewText(R.id.app_widget_type, "\u0628\u0631\u0631\u0633\u06cc \u0647\u0627");
            views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
            views.setOnClickPendingIntent(R.id.app_widget_logo, im);

            // Selects one of two fixed placeholder titles, depending on whether a fetch was
            // started.
            if (UiUtils.isNetworkAvailable(context)) {
                views.setTextViewText(R.id.app_widget_title,
                        "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc ...");
            } else {
                views.setTextViewText(R.id.app_widget_title,
                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!");
                // The title is a refresh target only when offline, so a tap retries once the
                // network returns.
                views.setOnClickPendingIntent(R.id.app_widget_title, pendingIntentF);
            }

            // Until showItem has a list, arrows and image are hidden; the transparent resource
            // removes a previous picture.
            views.setViewVisibility(R.id.app_widget_left, View.GONE);
            views.setViewVisibility(R.id.app_widget_right, View.GONE);
            views.setViewVisibility(R.id.app_widget_image, View.GONE);
            views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * super.onReceive first, so AppWidgetProvider routes standard broadcasts such as updates to
     * onUpdate; the custom actions are handled after.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction() == null) {
            return;
        }

        // Next arrow, reading the list and position that showItem stored. With 6 posts at position
        // 5, the index becomes 6, not below 6, and wraps to 0.
        if (intent.getAction().equals("ACTION_RIGHT_CLICK")) {

            Bundle bundle = intent.getExtras();
            ArrayList<PostItem> postItems = bundle.getParcelableArrayList("uOH55EPOUA");

            currentIndex = bundle.getInt("position", currentIndex);
            currentIndex++;
            if (currentIndex >= postItems.size()) {
                currentIndex = 0;
            }

            showItem(context, postItems, currentIndex);

        } else if (intent.getAction().equals("ACTION_LEFT_CLICK")) {
            // Previous arrow: with 6 posts at position 0, -1 wraps to 5, the last post.
            Bundle bundle = intent.getExtras();
            ArrayList<PostItem> postItems = bundle.getParcelableArrayList("uOH55EPOUA");

            currentIndex = bundle.getInt("position", currentIndex);
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = postItems.size() - 1;
            }

            showItem(context, postItems, currentIndex);

        } else if (intent.getAction().equals("ACTION_FORCE_UPDATE")) {

            // Collects every placed instance of this provider and redraws them through onUpdate,
            // which also refetches.
            ComponentName widgetComponent = new ComponentName(context, AppWidgetReviews.class);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);

        }

    }

    /**
     * Renders the post at position on all instances. position must be in 0..size-1; the callback
     * passes 0 and onReceive wraps first. A null or empty list returns without changes.
     */
    final void showItem(Context context, ArrayList<PostItem> posts, int position) {
        if (posts == null || posts.size() == 0) {
            return;
        }

        currentIndex = position;

        PostItem item = posts.get(position);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("uOH55EPOUA", posts);
        bundle.putInt("position", position);

        Intent intent = new Intent(context, AppWidgetReviews.class);
        intent.setAction("ACTION_FORCE_UPDATE");
        PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 33, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Arrow intents use code 33 like refresh but different actions, so they remain separate
        // PendingIntents; FLAG_UPDATE_CURRENT updates their extras to this position.
        Intent next = new Intent(context, AppWidgetReviews.class);
        next.setAction("ACTION_RIGHT_CLICK");
        next.putExtras(bundle);
        PendingIntent pendingIntentR = PendingIntent.getBroadcast(context, 33, next,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prev = new Intent(context, AppWidgetReviews.class);
        prev.setAction("ACTION_LEFT_CLICK");
        prev.putExtras(bundle);
        PendingIntent pendingIntentL = PendingIntent.getBroadcast(context, 33, prev,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The two flags are false here, as in the posts widget, while the apps widget passes true.
        Bundle cargs = DetailsActivity.createPostListArgs(posts, position, false, false, 20);

        Intent details = new Intent(context, DetailsActivity.class);
        details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        details.putExtras(cargs);
        // The parsed post id as request code yields one details PendingIntent per post; item.id
        // must be a decimal integer or parseInt throws NumberFormatException.
        PendingIntent im = PendingIntent.getActivity(context, Integer.parseInt(item.id), details,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent known = new Intent(context, HomeActivity.class);
        known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent im2 = PendingIntent.getActivity(context, 33, known,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setTextViewText(R.id.app_widget_type, "\u0628\u0631\u0631\u0633\u06cc \u0647\u0627");
        views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
        views.setOnClickPendingIntent(R.id.app_widget_logo, im2);
        views.setTextViewText(R.id.app_widget_title, Html.fromHtml(item.title));
        views.setOnClickPendingIntent(R.id.app_widget_layout, im);
        views.setOnClickPendingIntent(R.id.app_widget_left, pendingIntentL);
        views.setOnClickPendingIntent(R.id.app_widget_right, pendingIntentR);
        views.setViewVisibility(R.id.app_widget_left, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_right, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_image, View.VISIBLE);

        ComponentName widgetComponent = new ComponentName(context, AppWidgetReviews.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

        views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);
        // Cancels the previous post's pending image so a late download cannot replace this post's
        // image.
        if (lastViews != null) {
            Picasso.with(context).cancelRequest(lastViews, R.id.app_widget_image);
        }
        lastViews = views;
        // Picasso fetches in the background and pushes the bitmap to every instance id, while the
        // update below shows text and buttons right away.
        Picasso.with(context).load(item.imageUrl).into(views, R.id.app_widget_image, widgetIds);

        widgetManager.updateAppWidget(widgetComponent, views);
    }
}
