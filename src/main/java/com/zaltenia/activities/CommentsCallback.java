/*
 * Receives one page of comments for CommentsActivity and flattens it. A non-empty page is appended
 * to the adapter and currentPage advances. An empty page sets isLoadingMore, which the scroll
 * listener checks before starting any further load.
 */
package com.zaltenia.activities;

import android.view.View;

import java.util.ArrayList;

import com.zaltenia.objects.Comment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentsCallback implements Callback<ArrayList<Comment>> {
    final CommentsActivity activity;

    CommentsCallback(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ArrayList<Comment>> call, Throwable t) {
        // A failure only clears isLoading, so a later scroll to the bottom can try again.
        activity.isLoading = false;
    }

    @Override
    public void onResponse(Call<ArrayList<Comment>> call, Response<ArrayList<Comment>> response) {
        if (response.isSuccessful()) {
            ArrayList<Comment> result = activity.flattenComments(response.body());
            if (result.size() == 0) {
                activity.isLoadingMore = true;
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.comments = activity.adapter.appendPosts(result);
                activity.currentPage++;
            }
        }

        // Cleared after every response, successful or not, so the next request is not blocked.
        activity.isLoading = false;
        activity.progressBar.setVisibility(View.GONE);
    }
}
