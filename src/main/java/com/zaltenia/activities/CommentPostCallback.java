/*
 * Handles the server reply to a posted comment. A successful response body is parsed as a JSON
 * array, and a success toast is shown when its first object carries a new comment id.
 */
package com.zaltenia.activities;

import android.app.Activity;
import android.widget.Toast;

import b.bq;

import com.zaltenia.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CommentPostCallback implements Callback<bq> {
    final Activity activity;

    CommentPostCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<bq> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<bq> call, Response<bq> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body. A body that is not an array, or an empty array,
                // throws JSONException at the next line; the catch only logs it, so the user sees
                // no message.
                JSONArray responseArr = new JSONArray(response.body().string());
                JSONObject responseObj = responseArr.getJSONObject(0);
                // A successful HTTP status without this key produces no toast at all.
                if (responseObj.has("new_comment_id"))
                    Toast.makeText(activity, activity.getResources().getString(R.string.send_comment_success), Toast.LENGTH_LONG).show();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
