package logging

import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Runs on the logger's aggregation scheduler for a record that has an aggregation key. Records of one key are
 * collected in the logger's aggregatedRecords; the first of them opens a window of its aggregation time (a subject
 * in aggregationSubjects whose first signal is delayed by the window). When the window closes, the collected records
 * become one AggregatedRecord, the first record's aggregator fills in its message and data, and the logger
 * dispatches it: one record per key and window.
 */
class LogDispatchTask(val logger: Logger2, val record: Logger2.LogRecord) : Runnable {

    override fun run() {
        val key = record.aggregationKey
        if (key == null) {
            logger.dispatch(record)
            return
        }
        val window = synchronized(logger.aggregatedRecords) {
            logger.aggregatedRecords.getOrPut(key) { mutableListOf() }.add(record)
            logger.aggregationSubjects.getOrPut(key) {
                PublishSubject.create<Boolean>().also { subject ->
                    subject.firstElement()
                        .delay(record.aggregationWindowMillis ?: 0L, TimeUnit.MILLISECONDS, logger.aggregationScheduler)
                        .subscribe { flush(key) }
                }
            }
        }
        window.onNext(true)
    }

    private fun flush(key: String) {
        val records = synchronized(logger.aggregatedRecords) {
            logger.aggregationSubjects.remove(key)
            logger.aggregatedRecords.remove(key)
        }
        if (records.isNullOrEmpty()) return
        val first = records[0]
        val aggregated = logger.AggregatedRecord(
            records, first.message, first.tags.toMutableSet(), first.level, first.throwable, first.outputLevel
        )
        first.aggregator?.invoke(aggregated)
        logger.dispatch(aggregated)
    }
}
