package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import app.data.Duration;

/**
 * Keeps stored upstream messages whose timeout, clamped by the manager against
 * [$lowerBound], is not less than [$upperBound]
 */
public final class PriorityRangeFilter<T> implements Predicate<StoredUpstreamMessage> {
    public final ParcelHandler $manager;
    public final Duration $lowerBound;
    public final Duration $upperBound;

    @Override
    public boolean test(final StoredUpstreamMessage it) {
        // Equal durations pass, because the comparison is at least zero.
        return ParcelHandler.clampTimeout(this.$manager, this.$lowerBound, it).compareDuration(this.$upperBound) >= 0;
    }

    public PriorityRangeFilter(final ParcelHandler $manager, final Duration $lowerBound, final Duration $upperBound) {
        this.$manager = $manager;
        this.$lowerBound = $lowerBound;
        this.$upperBound = $upperBound;
    }
}
