/*
 * Drives the apps widget, which pages through app posts from the API in the same way as the other
 * widgets. onUpdate draws a placeholder on each given instance and, when online, enqueues
 * getAppPosts, whose AppWidgetAppsCallback calls showItem with position 0. showItem renders one
 * post and stores the list and position in the arrow broadcasts, so onReceive can step and redraw
 * without fetching again. Request code 22 separates this widget's PendingIntents from those of the
 * other providers.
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

public class AppWidgetApps extends AppWidgetProvider {

    // Position of the post currently shown in the widget
    private static int currentIndex = 0;

    // Views object of the last image load, kept so that load can be cancelled
    private static RemoteViews lastImageViews = null;

    /**
     * Called for system update broadcasts and for refresh. The request only starts here, so the
     * placeholder drawn below remains until the callback's showItem replaces it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (UiUtils.isNetworkAvailable(context)) {
            ApiClient.getService().getAppPosts(null, null, 8).enqueue(new AppWidgetAppsCallback(this, context));
        }

        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {

            int appWidgetId = appWidgetIds[i];

            // Refresh broadcast to this provider; request code 22 with FLAG_UPDATE_CURRENT reuses
            // one PendingIntent and refreshes its extras.
            Intent intent = new Intent(context, AppWidgetApps.class);
            intent.setAction("ACTION_FORCE_UPDATE");
            PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 22, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent known = new Intent(context, HomeActivity.class);
            known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent im = PendingIntent.getActivity(context, 22, known,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            views.setTextViewText(R.id.app_widget_type, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0647\u0627");
            views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
            views.setOnClickPendingIntent(R.id.app_widget_logo, im);

            // Chooses between two fixed placeholder titles depending on whether a fetch was
            // started.
            if (UiUtils.isNetworkAvailable(context)) {
                views.setTextViewText(R.id.app_widget_title,
                        "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc ...");
            } else {
                views.setTextViewText(R.id.app_widget_title,
                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!");
                // Offline only, the title becomes a refresh target so a tap retries after
                // connectivity returns.
                views.setOnClickPendingIntent(R.id.app_widget_title, pendingIntentF);
            }

            // Arrows and image stay hidden until showItem has a list; the transparent resource
            // wipes any older picture.
            views.setViewVisibility(R.id.app_widget_left, View.GONE);
            views.setViewVisibility(R.id.app_widget_right, View.GONE);
            views.setViewVisibility(R.id.app_widget_image, View.GONE);
            views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * super.onReceive runs first so AppWidgetProvider can route standard broadcasts, including
     * updates, to onUpdate; the custom actions follow.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction() == null) {
            return;
        }

        // Next arrow, using the list and position set by showItem. Example with 8 posts at
        // position 7: the index becomes 8, not below 8, so it wraps to 0.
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
            // Previous arrow: from position 0 with 8 posts, -1 wraps to 7, the last post.
            Bundle bundle = intent.getExtras();
            ArrayList<PostItem> postItems = bundle.getParcelableArrayList("uOH55EPOUA");

            currentIndex = bundle.getInt("position", currentIndex);
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = postItems.size() - 1;
            }

            showItem(context, postItems, currentIndex);

        } else if (intent.getAction().equals("ACTION_FORCE_UPDATE")) {

            // Redraws every placed instance of this provider via onUpdate, which also fetches
            // again.
            ComponentName widgetComponent = new ComponentName(context, AppWidgetApps.class);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);

        }

    }

    /**
     * Shows the post at position on all instances. position must be within 0..size-1, which the
     * callback (0) and onReceive (after wrapping) both ensure; a null or empty list returns early.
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

        Intent intent = new Intent(context, AppWidgetApps.class);
        intent.setAction("ACTION_FORCE_UPDATE");
        PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 22, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Arrow intents share code 22 with refresh but carry different actions, so they stay
        // distinct PendingIntents whose extras FLAG_UPDATE_CURRENT rewrites to this position.
        Intent next = new Intent(context, AppWidgetApps.class);
        next.setAction("ACTION_RIGHT_CLICK");
        next.putExtras(bundle);
        PendingIntent pendingIntentR = PendingIntent.getBroadcast(context, 22, next,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prev = new Intent(context, AppWidgetApps.class);
        prev.setAction("ACTION_LEFT_CLICK");
        prev.putExtras(bundle);
        PendingIntent pendingIntentL = PendingIntent.getBroadcast(context, 22, prev,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // This widget passes true for both flags, unlike the posts and reviews widgets, which pass
        // false.
        Bundle cargs = DetailsActivity.createPostListArgs(posts, position, true, true, 20);

        Intent details = new Intent(context, DetailsActivity.class);
        details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        details.putExtras(cargs);
        // Using the parsed post id as request code gives each post its own details PendingIntent;
        // item.id must parse as an int or NumberFormatException is thrown.
        PendingIntent im = PendingIntent.getActivity(context, Integer.parseInt(item.id), details,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent known = new Intent(context, HomeActivity.class);
        known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent im2 = PendingIntent.getActivity(context, 22, known,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setTextViewText(R.id.app_widget_type, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0647\u0627");
        views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
        views.setOnClickPendingIntent(R.id.app_widget_logo, im2);
        views.setTextViewText(R.id.app_widget_title, Html.fromHtml(item.title));
        views.setOnClickPendingIntent(R.id.app_widget_layout, im);
        views.setOnClickPendingIntent(R.id.app_widget_left, pendingIntentL);
        views.setOnClickPendingIntent(R.id.app_widget_right, pendingIntentR);
        views.setViewVisibility(R.id.app_widget_left, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_right, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_image, View.VISIBLE);

        ComponentName widgetComponent = new ComponentName(context, AppWidgetApps.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

        views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);
        // Cancels the earlier post's image request so it cannot finish after and overwrite this
        // post's image.
        if (lastImageViews != null) {
            Picasso.with(context).cancelRequest(lastImageViews, R.id.app_widget_image);
        }
        lastImageViews = views;
        // Picasso loads in the background and pushes the bitmap to all instance ids itself, while
        // the update below shows the rest immediately.
        Picasso.with(context).load(item.imageUrl).into(views, R.id.app_widget_image, widgetIds);

        widgetManager.updateAppWidget(widgetComponent, views);
    }
}
