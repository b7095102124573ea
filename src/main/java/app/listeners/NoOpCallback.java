package app.listeners;

import com.zaltenia.activities.CommentsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that ignores both the response and the failure. The activity passed in is never stored.
 */
public class NoOpCallback implements Callback<Object> {
    public NoOpCallback(CommentsActivity activity) {
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
