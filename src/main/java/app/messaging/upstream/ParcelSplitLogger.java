/*
 * Kotlin function that fills an aggregated log record about splitting parcels. It sets the message
 * to the number of grouped records and attaches the list of each record's "Original Parcel Id"
 * value, so one log line summarises every split.
 */
package app.messaging.upstream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import logging.Logger2;
import kotlin.jvm.internal.Lambda;

public final class ParcelSplitLogger extends Lambda<Unit> implements Function1<Logger2.AggregatedRecord, Unit> {

	public static final ParcelSplitLogger INSTANCE = new ParcelSplitLogger();

	public ParcelSplitLogger() {
		super(1);
	}

	@Override public Unit invoke(Logger2.AggregatedRecord record) {
		// The record is the receiver of the lambda and must not be null.
		Intrinsics.checkParameterIsNotNull(record, "$receiver");
		record.withMessage("Splitting " + record.records.size() +  " large parcels in to smaller parcels");
		Iterable records = record.records;
		// Collects one value per grouped record, in record order; for example, two records yield a
		// two-element list.
		Collection parcelIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
		Iterator iterator = records.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			Object it = ((Logger2.LogRecord) item).data.get("Original Parcel Id");
			parcelIds.add(it);
		}
		// Attached under one key so the summary lists every source parcel id.
		record.withData("Original Parcel Ids", (List) parcelIds);
		return Unit.INSTANCE;
	}

}
