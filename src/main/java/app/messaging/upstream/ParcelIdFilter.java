package app.messaging.upstream;

import messaging.RawDownstreamMessage;

/**
 * Keeps downstream messages whose type equals [$expectedId]
 */
public final class ParcelIdFilter<T> implements pa.f_2<RawDownstreamMessage> {
    public final int $expectedId;

    @Override
    public boolean b(final RawDownstreamMessage rawDownstreamMessage) {
        // Matches on the message type with exact int equality.
        return rawDownstreamMessage.type == this.$expectedId;
    }

    public ParcelIdFilter(final int $expectedId) {
        this.$expectedId = $expectedId;
    }
}
