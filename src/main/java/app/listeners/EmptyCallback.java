package app.listeners;

import app.network.ApiCall;
import app.network.ApiCallback;
import com.zaltenia.activities.DetailActivity1;
import retrofit2.Response;

/**
 * Ignores both outcomes. The activity passed in is not kept, so nothing on screen changes.
 */
public class EmptyCallback implements ApiCallback<Object> {
    public EmptyCallback(DetailActivity1 activity) {
    }

    @Override
    public void onResponse(ApiCall<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(ApiCall<Object> call, Throwable t) {
    }
}
