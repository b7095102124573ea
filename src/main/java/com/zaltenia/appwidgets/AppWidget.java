/*
 * Drives a home-screen widget that pages through posts fetched from the API. onUpdate draws a
 * placeholder on each given instance and, when the network is up, enqueues a request whose
 * AppWidgetCallback later calls showItem with position 0. showItem renders one post and packs the
 * whole list plus its position into the arrow broadcasts, so onReceive can step the index and call
 * showItem again without a new fetch. The refresh button's broadcast is turned back into onUpdate
 * for all instances.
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

public class AppWidget extends AppWidgetProvider {

    // Position of the post currently shown in the widget
    private static int currentIndex = 0;

    // Views object of the last image load, kept so that load can be cancelled
    private static RemoteViews lastImageViews = null;

    /**
     * Runs on the system's update broadcast and on refresh. The fetch is only started here; its
     * reply arrives later, so the placeholder drawn below stays until the callback replaces it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (UiUtils.isNetworkAvailable(context)) {
            ApiClient.getService().getPosts(null, null, null, null, 10).enqueue(new AppWidgetCallback(this, context));
        }

        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {

            int appWidgetId = appWidgetIds[i];

            // Refresh broadcast back to this provider, which onReceive maps to onUpdate. With
            // request code 11 and FLAG_UPDATE_CURRENT the system reuses one matching PendingIntent
            // and replaces its extras.
            Intent intent = new Intent(context, AppWidget.class);
            intent.setAction("ACTION_FORCE_UPDATE");
            PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 11, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent known = new Intent(context, HomeActivity.class);
            known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent im = PendingIntent.getActivity(context, 11, known,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            views.setTextViewText(R.id.app_widget_type, "\u0622\u062e\u0631\u06cc\u0646 \u062e\u0628\u0631\u0647\u0627");
            views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
            views.setOnClickPendingIntent(R.id.app_widget_logo, im);

            // Picks the placeholder title: one fixed text when a fetch was started, another when
            // offline.
            if (UiUtils.isNetworkAvailable(context)) {
                views.setTextViewText(R.id.app_widget_title,
                        "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc ...");
            } else {
                views.setTextViewText(R.id.app_widget_title,
                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!");
                // Only when offline does the title act as a refresh button, so a tap retries once
                // the connection returns.
                views.setOnClickPendingIntent(R.id.app_widget_title, pendingIntentF);
            }

            // No list is loaded yet, so arrows and image are hidden until showItem shows them; the
            // transparent resource clears an earlier post's picture.
            views.setViewVisibility(R.id.app_widget_left, View.GONE);
            views.setViewVisibility(R.id.app_widget_right, View.GONE);
            views.setViewVisibility(R.id.app_widget_image, View.GONE);
            views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * super.onReceive must run first: AppWidgetProvider dispatches standard widget broadcasts,
     * such as the update, to onUpdate, and only the custom actions are handled below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction() == null) {
            return;
        }

        // Next arrow: the list and position come from extras set by showItem, and the extra wins
        // over the static index. With 3 posts at position 2, the index becomes 3, which is not
        // below 3, so it wraps to 0.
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
            // Previous arrow mirrors the next one: with 3 posts at position 0, the index becomes
            // -1 and wraps to 2, the last post.
            Bundle bundle = intent.getExtras();
            ArrayList<PostItem> postItems = bundle.getParcelableArrayList("uOH55EPOUA");

            currentIndex = bundle.getInt("position", currentIndex);
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = postItems.size() - 1;
            }

            showItem(context, postItems, currentIndex);

        } else if (intent.getAction().equals("ACTION_FORCE_UPDATE")) {

            // Gathers the ids of every placed instance of this provider and redraws them all
            // through onUpdate, which also starts a new fetch.
            ComponentName widgetComponent = new ComponentName(context, AppWidget.class);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, AppWidgetManager.getInstance(context), widgetIds);

        }

    }

    /**
     * Draws the post at position on every instance of this provider. position must lie in
     * 0..size-1; the callback passes 0 and onReceive wraps before calling. A null or empty list
     * returns without touching the widget.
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

        Intent intent = new Intent(context, AppWidget.class);
        intent.setAction("ACTION_FORCE_UPDATE");
        PendingIntent pendingIntentF = PendingIntent.getBroadcast(context, 11, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Next and previous share request code 11 with refresh but differ in action, which keeps
        // them separate PendingIntents; FLAG_UPDATE_CURRENT rewrites their extras to this position
        // on each call.
        Intent next = new Intent(context, AppWidget.class);
        next.setAction("ACTION_RIGHT_CLICK");
        next.putExtras(bundle);
        PendingIntent pendingIntentR = PendingIntent.getBroadcast(context, 11, next,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prev = new Intent(context, AppWidget.class);
        prev.setAction("ACTION_LEFT_CLICK");
        prev.putExtras(bundle);
        PendingIntent pendingIntentL = PendingIntent.getBroadcast(context, 11, prev,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The two flags are false here, while the apps widget passes true for both.
        Bundle cargs = DetailsActivity.createPostListArgs(posts, position, false, false, 20);

        Intent details = new Intent(context, DetailsActivity.class);
        details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        details.putExtras(cargs);
        // The post id, parsed as an int, is the request code, so each post gets its own details
        // PendingIntent; item.id must hold a decimal integer or parseInt throws
        // NumberFormatException.
        PendingIntent im = PendingIntent.getActivity(context, Integer.parseInt(item.id), details,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent known = new Intent(context, HomeActivity.class);
        known.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent im2 = PendingIntent.getActivity(context, 11, known,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setTextViewText(R.id.app_widget_type, "\u0622\u062e\u0631\u06cc\u0646 \u062e\u0628\u0631\u0647\u0627");
        views.setOnClickPendingIntent(R.id.app_widget_refresh, pendingIntentF);
        views.setOnClickPendingIntent(R.id.app_widget_logo, im2);
        views.setTextViewText(R.id.app_widget_title, Html.fromHtml(item.title));
        views.setOnClickPendingIntent(R.id.app_widget_layout, im);
        views.setOnClickPendingIntent(R.id.app_widget_left, pendingIntentL);
        views.setOnClickPendingIntent(R.id.app_widget_right, pendingIntentR);
        views.setViewVisibility(R.id.app_widget_left, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_right, View.VISIBLE);
        views.setViewVisibility(R.id.app_widget_image, View.VISIBLE);

        ComponentName widgetComponent = new ComponentName(context, AppWidget.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

        views.setImageViewResource(R.id.app_widget_image, android.R.color.transparent);
        // Cancels the previous post's image request so a slower earlier download cannot land over
        // this post's image.
        if (lastImageViews != null) {
            Picasso.with(context).cancelRequest(lastImageViews, R.id.app_widget_image);
        }
        lastImageViews = views;
        // Loads asynchronously and pushes the bitmap into every instance id, while the update
        // below shows text and buttons at once over the transparent placeholder.
        Picasso.with(context).load(item.imageUrl).into(views, R.id.app_widget_image, widgetIds);

        widgetManager.updateAppWidget(widgetComponent, views);
    }
}
