package app.data;

import co.brimevio.plus.utils.HttpUtils;

public final class HttpStringFetcher<T> implements na.u_2<T> {
    public final HttpUtils utils;
    public final String key;

    /**
     * The request runs on the subscribing thread. Its result goes to a, and any Exception goes to
     * b, so nothing propagates out of f.
     */
    @Override
    public final void f(na.s_2 it) {
        try {
            String result = this.utils.request(this.key);

            ((ya.a_2.a_3) it).a(result);
        } catch (Exception exception) {
            ((ya.a_2.a_3) it).b(exception);
        }

    }

    public HttpStringFetcher(HttpUtils utils, String key) {
        this.utils = utils;
        this.key = key;
    }
}
