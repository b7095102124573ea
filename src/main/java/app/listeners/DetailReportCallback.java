package app.listeners;

import com.zaltenia.activities.DetailActivity1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a comment vote sent from the detail; the preview already shows the vote.
 */
public class DetailReportCallback implements Callback<Object> {

    public DetailReportCallback(DetailActivity1 activity) {
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
