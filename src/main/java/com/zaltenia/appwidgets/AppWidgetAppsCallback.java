/*
 * Receives the reply to the apps-widget fetch started in AppWidgetApps.onUpdate and, on a
 * successful response with at least one item, shows the first item through showItem.
 */
package com.zaltenia.appwidgets;

import android.content.Context;

import com.zaltenia.objects.PostItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppWidgetAppsCallback implements Callback<ArrayList<PostItem>> {

    final AppWidgetApps apps;
    final Context context;

    AppWidgetAppsCallback(AppWidgetApps apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ArrayList<PostItem>> call, Response<ArrayList<PostItem>> response) {
        if (response.isSuccessful()) {
            ArrayList<PostItem> items = response.body();

            if (items == null || items.size() == 0) {
                return;
            }

            apps.showItem(context, items, 0);
        }
    }

    /**
     * Failures, like unsuccessful, empty or null responses, leave the placeholder that onUpdate
     * drew.
     */
    @Override
    public void onFailure(Call<ArrayList<PostItem>> call, Throwable t) {
    }
}
