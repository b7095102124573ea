package app.scheduling;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Passes only a true pre-init (or config) signal of MetrixLifecycle.
 */
public final class ReadyFilter implements Predicate<Boolean> {
    public static final ReadyFilter instance = new ReadyFilter();

    @Override
    public boolean test(Boolean ready) {
        return ready;
    }
}
