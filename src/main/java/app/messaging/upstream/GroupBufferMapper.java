package app.messaging.upstream;

import app.rx.logging.WeightBuffer;
import messaging.ParcelHeaderSelector;
import messaging.NonEmptyParcelFilter;
import messaging.ParcelSender;
import messaging.ParcelWithIdFactory;
import messaging.StoredMessageIds;

import java.util.ArrayList;

/**
 * A map for a group of stored upstream messages
 *
 * Buffers the group by the weight given by ParcelHeaderSelector up to the buffer size,
 * builds parcels from the buffers, sends them and keeps the non-empty ones
 */
public final class GroupBufferMapper<T, R> implements pa.e_2<cb.a_2, Object> {
    public final ParcelHandler $manager;
    public final int $bufferSize;

    @Override
    public Object apply(final cb.a_2 group) {
        final int bufferSize = this.$bufferSize;
        final ParcelHeaderSelector criteria = ParcelHeaderSelector.INSTANCE;
        // A new buffer and a zeroed counter are made for each group, so no state carries across
        // groups.
        final oe.t_2 buffer = new oe.t_2<>();
        buffer.e = new ArrayList<>();
        final oe.r_2 counter = new oe.r_2();
        counter.e = 0;
        // Groups are cut by ParcelHeaderSelector weight, up to bufferSize.
        final WeightBuffer source = new WeightBuffer<>(group, counter, bufferSize, buffer, criteria);

        // The order matters: ids, then parcels, then sending. Empty parcels are dropped only after
        // ParcelSender has run.
        return new xa.j_2<>(source)
                .q(StoredMessageIds.INSTANCE)
                .q(ParcelWithIdFactory.INSTANCE)
                .n(new ParcelSender<>(this))
                .i(NonEmptyParcelFilter.INSTANCE);
    }

    public GroupBufferMapper(final ParcelHandler $manager, final int $bufferSize) {
        this.$manager = $manager;
        this.$bufferSize = $bufferSize;
    }
}
