/*
 * Fills in one aggregated log record that stands for several failed parcel sends. It writes a
 * summary naming the record count and the source tag fixed at construction, attaches the first
 * record's throwable if it has one, then adds the parcel ids of all records and the sum of their
 * message counts as data.
 */
package app.messaging.upstream;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import logging.Logger2.AggregatedRecord;
import logging.Logger2.LogRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the aggregated log entry for failed parcel sends
 *
 * Adds the parcel ids and the total message count of the failed parcels to the log record
 */
public final class ParcelFailureLogger extends Lambda<Unit> implements Function1<Object, Unit> {
    public final String $sourceTag;

    @Override
    public Unit invoke(final Object obj) {
        AggregatedRecord receiver = (AggregatedRecord)obj;
        receiver.withMessage("Parcel sending failed for " + receiver.records.size() + " parcels with " + this.$sourceTag);
        // Only the first record's throwable is attached, and this read assumes the aggregate holds
        // at least one record.
        Throwable throwable = ((LogRecord)receiver.records.get(0)).throwable;
        if (throwable != null) {
            receiver.withThrowable(throwable);
        }
        final Iterable<LogRecord> records = (Iterable<LogRecord>)receiver.records;
        final Collection<Object> destination = (Collection<Object>)new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(records, 10));
        final Iterator<LogRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            // One entry is added per record, even when that record's "Id" value is absent.
            destination.add(iterator.next().data.get("Id"));
        }
        receiver.withData("Parcel Ids", destination);
        final Iterator<LogRecord> iterator2 = records.iterator();
        int n = 0;
        while (iterator2.hasNext()) {
            Object value = iterator2.next().data.get("Message Count");
            // A missing or non-Integer count adds zero; for example, counts 3, absent and 4 give a
            // total of 7.
            if (!(value instanceof Integer)) {
                value = null;
            }
            final Integer n2 = (Integer)value;
            n += ((n2 != null) ? ((int)n2) : 0);
        }
        receiver.withData("Total Messages", n);
        return Unit.INSTANCE;
    }

    public ParcelFailureLogger(final String $sourceTag) {
        super(1);
        this.$sourceTag = $sourceTag;
    }
}
