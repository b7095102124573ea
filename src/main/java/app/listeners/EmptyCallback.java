/*
 * Retrofit callback that ignores both replies and failures; the activity given to the constructor
 * is not kept.
 */
package app.listeners;

import retrofit2.Call;
import retrofit2.Callback;
import com.zaltenia.activities.DetailActivity1;
import retrofit2.Response;

public class EmptyCallback implements Callback<Object> {
    public EmptyCallback(DetailActivity1 activity) {
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
