/*
 * Sorts each Retrofit outcome into three callbacks: a 2xx body goes to onSuccess, and a 4xx or 5xx
 * error body is parsed by Gson into E for onErrorResponse. Transport failures and anything thrown
 * while handling a response go to onException.
 */
package network;

import retrofit2.Call;
import retrofit2.Callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

public abstract class ApiCallback<R, E> implements Callback<R> {
    public Type errorType;

    public abstract void onErrorResponse(Call<R> call, E error);

    public abstract void onException(Call<R> call, Throwable th);

    public abstract void onSuccess(Call<R> call, R r);

    public ApiCallback() {
        // The subclass's second type argument is the type of the error body.
        Type type = getClass().getGenericSuperclass();
        // This needs a direct subclass with concrete type arguments, such as an anonymous
        // ApiCallback<Foo, Bar>; a raw or indirect subclass makes the cast throw.
        this.errorType = ((ParameterizedType) type).getActualTypeArguments()[1];
    }

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        try {
           if(response.isSuccessful())
           {  R body = response.body();
               onSuccess(call, body);
            }
            else if (response.raw().code() >= 400)
            {
                // A missing error body, or JSON that does not fit errorType, throws here and is
                // routed to onException.
                E error = new Gson().fromJson(response.errorBody().string(), this.errorType);
                onErrorResponse(call, error);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onException(call, e);
        }
    }

    @Override
    public final void onFailure(Call<R> call, Throwable t) {
        onException(call, t);
    }
}
