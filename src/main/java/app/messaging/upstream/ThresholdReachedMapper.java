package app.messaging.upstream;

import io.reactivex.functions.Function;

/**
 * Maps a send counter to whether it is flagged and its count reached [$minCount]
 */
public final class ThresholdReachedMapper<T, R> implements Function<SendCounter, Boolean> {
    public final int $minCount;

    @Override
    public Boolean apply(final SendCounter sendCounter) {
        // Both conditions are required. For example, count 10 with window 10 but not flagged gives
        // false.
        return (sendCounter.flagged && sendCounter.count >= this.$minCount);
    }

    public ThresholdReachedMapper(final int $minCount) {
        this.$minCount = $minCount;
    }
}
