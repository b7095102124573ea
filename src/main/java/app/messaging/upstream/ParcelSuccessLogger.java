/*
 * Kotlin function that fills an aggregated log record for sent parcels. It writes a count message,
 * the list of each record's "Id" value, and "Total Messages", the sum of each record's "Message
 * Count". A count that is missing or not an Integer adds 0.
 */
package app.messaging.upstream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.Unit;
import logging.Logger2;
import kotlin.jvm.internal.Lambda;

/**
 * A function that logs a message as aggregated parcel sending result
 */
public final class ParcelSuccessLogger extends Lambda<Unit> implements Function1<Logger2.AggregatedRecord, Unit> {
	public static final ParcelSuccessLogger INSTANCE = new ParcelSuccessLogger();

	public ParcelSuccessLogger() {
		super(1);
	}

	@Override public Unit invoke(Logger2.AggregatedRecord record) {
		// The record is the lambda's receiver and must not be null.
		Intrinsics.checkParameterIsNotNull(record, "$receiver");
		record.withMessage(String.valueOf(
				record.records.size()) + " Parcels successfully sent");
		Iterable records = record.records;
		// One id per grouped record, in record order.
		Collection parcelIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
		Iterator iterator = records.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			Object it = ((Logger2.LogRecord) item).data.get("Id");
			parcelIds.add(it);
		}
		record.withData("Parcel Ids", parcelIds);

        records = record.records;
        // Sums the counts; for example, records holding 3, a missing count and 5 give a total of
        // 8.
        int total = 0;
		Iterator countIterator = records.iterator();

		while (countIterator.hasNext()) {
			Object element = countIterator.next();
			Object count = ((Logger2.LogRecord) element).data.get("Message Count");
			// Any non-Integer value, including null, is treated as absent and contributes 0.
			if (!(count instanceof Integer)) {
				count = null;
			}

			Integer value = (Integer) count;
			total += value != null ? value : 0;
		}
		// The summed count is stored under "Total Messages".
		record.withData("Total Messages", total);

		records = record.records;
        total = 0;
		Iterator recountIterator = records.iterator();

		while (recountIterator.hasNext()) {
			Object element = recountIterator.next();
			Object it = ((Logger2.LogRecord) element).data.get("Message Count");
			if (!(it instanceof Integer)) {
				it = null;
			}

			Integer count = (Integer) it;
			total += count != null ? count : 0;
		}
		record.withData("Total Messages", total);
		return Unit.INSTANCE;
	}
}
