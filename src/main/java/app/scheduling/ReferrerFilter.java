package app.scheduling;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Passes only a true referrer signal of MetrixLifecycle: the install referrer is settled.
 */
public final class ReferrerFilter implements Predicate<Boolean> {
    public static final ReferrerFilter instance = new ReferrerFilter();

    @Override
    public boolean test(Boolean settled) {
        return settled;
    }
}
