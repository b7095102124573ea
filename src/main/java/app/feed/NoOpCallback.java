package app.feed;

import vf.a_2;
import vf.b_2;

import retrofit2.o_2;

/**
 * Callback that ignores both the response and the failure. The fragment passed in is never stored.
 */
public class NoOpCallback implements b_2<Object> {
    public NoOpCallback(PostDetailFragment postDetailFragment) {
    }

    @Override
    public void b(a_2<Object> call, o_2<Object> response) {
    }

    @Override
    public void a(a_2<Object> call, Throwable t) {
    }
}
