/*
 * Receives the reply to the posts fetch started in AppWidget.onUpdate and, on a successful
 * response with at least one item, shows the first item through showItem.
 */
package com.zaltenia.appwidgets;

import android.content.Context;

import com.zaltenia.objects.PostItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppWidgetCallback implements Callback<ArrayList<PostItem>> {

    final AppWidget widget;
    final Context context;

    AppWidgetCallback(AppWidget widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ArrayList<PostItem>> call, Response<ArrayList<PostItem>> response) {
        if (response.isSuccessful()) {
            ArrayList<PostItem> items = response.body();

            if (items == null || items.size() == 0) {
                return;
            }

            widget.showItem(context, items, 0);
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
