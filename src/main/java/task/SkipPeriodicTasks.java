package task;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

public final class SkipPeriodicTasks extends Lambda implements Function1 {
    public static final SkipPeriodicTasks INSTANCE = new SkipPeriodicTasks();

    public SkipPeriodicTasks() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Logger2.AggregatedRecord aggregatedRecord = (Logger2.AggregatedRecord) obj;
        aggregatedRecord.setMessage("Skipping " + aggregatedRecord.records.size() + " periodic tasks");
        Iterable iterable = aggregatedRecord.records;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Logger2.LogRecord logRecord : (Iterable<Logger2.LogRecord>) iterable) {
            arrayList.add(logRecord.data.get("Task name"));
        }
        aggregatedRecord.putData("tasks", arrayList);
        return Unit.INSTANCE;
    }
}
