/*
 * Receives the reply to the reviews fetch started in AppWidgetReviews.onUpdate and, on a
 * successful response with at least one item, shows the first item through showItem.
 */
package com.zaltenia.appwidgets;

import android.content.Context;

import com.zaltenia.objects.PostItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppWidgetReviewsCallback implements Callback<ArrayList<PostItem>> {

    final AppWidgetReviews reviews;
    final Context context;

    AppWidgetReviewsCallback(AppWidgetReviews reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ArrayList<PostItem>> call, Response<ArrayList<PostItem>> response) {
        if (response.isSuccessful()) {
            ArrayList<PostItem> items = response.body();

            if (items == null || items.size() == 0) {
                return;
            }

            reviews.showItem(context, items, 0);
        }
    }

    /**
     * Failures, like unsuccessful, empty or null responses, leave in place the placeholder that
     * onUpdate drew.
     */
    @Override
    public void onFailure(Call<ArrayList<PostItem>> call, Throwable t) {
    }
}
