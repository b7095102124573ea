/*
 * Supplies a per-instance predicate over raw downstream messages that passes a message only when
 * its integer type equals the value fixed at construction; every other type is dropped.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import messaging.RawDownstreamMessage;

/**
 * Keeps downstream messages whose type equals [$expectedId]
 */
public final class ParcelIdFilter<T> implements Predicate<RawDownstreamMessage> {
    public final int $expectedId;

    @Override
    public boolean test(final RawDownstreamMessage rawDownstreamMessage) {
        return rawDownstreamMessage.type == this.$expectedId;
    }

    public ParcelIdFilter(final int $expectedId) {
        this.$expectedId = $expectedId;
    }
}
