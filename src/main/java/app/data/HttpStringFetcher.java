/*
 * Single source that performs a blocking HttpUtils request for the key when subscribed. It emits
 * the response string, or passes any thrown exception to the emitter as an error. The request runs
 * on whatever thread subscribes.
 */
package app.data;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import co.brimevio.plus.utils.HttpUtils;

public final class HttpStringFetcher<T> implements SingleOnSubscribe<T> {
    public final HttpUtils utils;
    public final String key;

    @Override
    public final void subscribe(SingleEmitter it) {
        try {
            String result = this.utils.request(this.key);

            it.onSuccess(result);
        } catch (Exception exception) {
            it.onError(exception);
        }

    }

    public HttpStringFetcher(HttpUtils utils, String key) {
        this.utils = utils;
        this.key = key;
    }
}
