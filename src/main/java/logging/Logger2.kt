/*
 * Builds log records at a fixed level with tags, data and an optional throwable, drops those below
 * levelFilter, and passes the rest to each handler and then to the parent logger. A record given
 * an aggregation key is handed to aggregationScheduler instead of being dispatched on the caller's
 * thread. LogRecord is an inner class, so each record keeps the logger that made it, and its own
 * log() goes back there. Many public methods only forward to the level-specific ones under other
 * names.
 */
package logging

import androidx.collection.ArraySet
import app.data.Duration
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * A record that passes this logger's filter reaches parent after this logger's handlers, and
 * parent then applies its own levelFilter. levelFilter is read on every call, so changing it
 * affects only later records.
 */
class Logger2(val parent: Logger2? = null, var levelFilter: LogLevel = LogLevel.INFO) {
    val aggregationSubjects: MutableMap<String, PublishSubject<Boolean>> = ConcurrentHashMap()
    val aggregatedRecords: MutableMap<String, MutableList<LogRecord>> = ConcurrentHashMap()
    /**
     * Read when a keyed record is logged, so replacing it redirects only the records logged
     * afterward.
     */
    var aggregationScheduler: Scheduler = Schedulers.computation()
    /**
     * Membership uses LogHandler.equals, so a handler with the same class and identity() as one
     * already present is not added, and addHandler returns false.
     */
    val handlers: ArraySet<LogHandler> = ArraySet(0)

    @Synchronized
    fun addHandler(handler: LogHandler): Boolean = handlers.add(handler)
    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) {
        // toMap keeps the last value for a repeated key, so debug(t, m, "k" to 1, "k" to 2) stores
        // k = 2.
        log(LogRecord(message, mutableSetOf(tag), LogLevel.DEBUG, logData = data.asList().toMap()))
    }

    fun debugWithSubtag(tag: String, subtag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag, subtag), LogLevel.DEBUG, logData = data.asList().toMap()))
    }

    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.ERROR, logData = data.asList().toMap()))
    }

    fun errorWithThrowable(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.ERROR, throwable = throwable, logData = data.asList().toMap()))
    }

    fun errorWithThrowableOnly(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        // The record keeps its default empty message, so only the throwable and the data describe
        // the event.
        log(LogRecord(tags = mutableSetOf(tag), level = LogLevel.ERROR, throwable = throwable, logData = data.asList().toMap()))
    }

    fun errorWithSubtag(tag: String, subtag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag, subtag), LogLevel.ERROR, logData = data.asList().toMap()))
    }

    fun errorWithSubtagAndThrowable(
        tag: String,
        subtag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String, Any?>
    ) {
        log(
            LogRecord(
                message,
                mutableSetOf(tag, subtag),
                LogLevel.ERROR,
                throwable = throwable,
                logData = data.asList().toMap()
            )
        )
    }


    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.INFO, logData = data.asList().toMap()))
    }

    fun infoWithSubtag(tag: String, subtag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag, subtag), LogLevel.INFO, logData = data.asList().toMap()))
    }

    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.TRACE, logData = data.asList().toMap()))
    }

    fun traceWithSubtag(tag: String, subtag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag, subtag), level = LogLevel.TRACE, logData = data.asList().toMap()))
    }

    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.WARN, logData = data.asList().toMap()))
    }

    fun warnWithThrowable(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag), LogLevel.WARN, throwable = throwable, logData = data.asList().toMap()))
    }

    fun warnWithThrowableOnly(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        log(LogRecord(tags = mutableSetOf(tag), level = LogLevel.WARN, throwable = throwable, logData = data.asList().toMap()))
    }

    fun warnWithSubtag(tag: String, subtag: String, message: String, vararg data: Pair<String, Any?>) {
        log(LogRecord(message, mutableSetOf(tag, subtag), LogLevel.WARN, logData = data.asList().toMap()))
    }

    fun warnWithSubtagAndThrowable(
        tag: String,
        subtag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String, Any?>
    ) {
        log(
            LogRecord(
                message,
                mutableSetOf(tag, subtag),
                LogLevel.WARN,
                throwable = throwable,
                logData = data.asList().toMap()
            )
        )
    }
    fun wtfWithThrowableOnly(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        log(LogRecord(tags = mutableSetOf(tag), level = LogLevel.WTF, throwable = throwable, logData = data.asList().toMap()))
    }

    /**
     * Inner, so each record holds the Logger2 that built it. Open, so AggregatedRecord can reuse
     * its fields and block the aggregation setters.
     */
    open inner class LogRecord(
        var message: String = "",
        val tags: MutableSet<String> = mutableSetOf(),
        val level: LogLevel,
        @JvmField var throwable: Throwable? = null,
        var outputLevel: LogLevel? = null,
        var logData: Map<String, Any?> = emptyMap()
    ) {
        var enabled = false
        var aggregationKey: String? = null
        var aggregationWindowMillis: Long? = null
        var aggregator: ((AggregatedRecord) -> Unit)? = null
        /**
         * Taken when the record is built, not when it is logged, so a builder that is filled in
         * and logged later carries its creation time.
         */
        val timestamp = Calendar.getInstance().time

        /**
         * This block must stay above the data field: initializers run in declaration order, so
         * data picks up logData only after the copy.
         */
        init {
            // From here on withData writes into this one map, so data and logData stay the same map.
            if (logData !is MutableMap<*, *>) logData = logData.toMutableMap()
        }

        /**
         * The record's data under the name the callers read it by (the same map as logData).
         */
        @JvmField
        val data: Map<String, Any?> = logData

        // The forms the callers use for the builders above.

        /**
         * Logs this record through the logger that created it.
         */
        fun log() = this@Logger2.log(this)

        fun buildAndSend() = log()

        fun withTag(tag: String): LogRecord = withTags(tag)

        fun withLevel(logLevel: LogLevel): LogRecord = withLogLevel(logLevel)

        fun putData(key: String, value: Any?): LogRecord = withData(key, value)

        fun message(value: String): LogRecord = withMessage(value)

        fun aggregate(key: String, duration: Duration, aggregator: (AggregatedRecord) -> Unit): LogRecord =
            withAggregationTime(key, duration, aggregator)

        /**
         * Sets outputLevel only. level is fixed at construction and is what log and dispatch
         * compare with levelFilter, so this neither lets a record through nor holds one back.
         */
        fun withLogLevel(logLevel: LogLevel): LogRecord {
            this.outputLevel = logLevel
            return this
        }

        /**
         * Setting the key is what makes log schedule the record rather than dispatch it directly;
         * the window and aggregator are only stored here.
         */
        open fun withAggregationTime(
            key: String,
            duration: Duration,
            aggregator: (AggregatedRecord) -> Unit
        ): LogRecord {
            this.aggregationKey = key
            this.aggregationWindowMillis = duration.toMillis()
            this.aggregator = aggregator
            return this
        }

        open fun withAggregationWindow(
            key: String,
            window: Long,
            timeUnits: TimeUnit,
            aggregator: (AggregatedRecord) -> Unit
        ): LogRecord {
            this.aggregationKey = key
            // For example, 5 with SECONDS stores 5000; TimeUnit saturates at Long.MAX_VALUE
            // instead of overflowing.
            this.aggregationWindowMillis = timeUnits.toMillis(window)
            this.aggregator = aggregator
            return this
        }

        /**
         * A repeated key replaces the earlier value. After init, logData is already mutable, so
         * the copy below runs only if logData was reassigned, and data then stays on the old map.
         */
        open fun withData(key: String, value: Any?): LogRecord {
            // the default data map is immutable, so copy it before the first write
            if (logData !is MutableMap<*, *>) logData = logData.toMutableMap()
            (logData as MutableMap<String, Any?>).put(key, value)
            return this
        }

        /**
         * Passing null clears a throwable set earlier.
         */
        fun withThrowable(throwable: Throwable?): LogRecord {
            this.throwable = throwable
            return this
        }

        /**
         * tags is a set, so a tag already present is not added twice.
         */
        fun withTags(vararg values: String): LogRecord {
            tags.addAll(values)
            return this
        }

        open fun withMessage(value: String): LogRecord {
            this.message = value
            return this
        }

        /**
         * Set on a record that is to go to the SDK's crash reporter whatever its level
         * (SentryCommandHandler's sample). That reporter is not in the tree, so nothing reads it.
         */
        @JvmField
        var forceReport = false
    }

    /**
     * Carries the grouped records plus the summary fields passed to LogRecord; its data starts
     * empty because no logData is passed.
     */
    inner class AggregatedRecord(
        @JvmField val records: List<LogRecord>,
        message: String,
        tags: MutableSet<String>,
        level: LogLevel,
        throwable: Throwable?,
        outputLevel: LogLevel?
    ) : LogRecord(message, tags, level, throwable, outputLevel) {

        /**
         * Returns this unchanged, so these setters never give an aggregated record an aggregation
         * key, and log dispatches it directly instead of scheduling it again.
         */
        override fun withAggregationWindow(
            key: String,
            window: Long,
            timeUnits: TimeUnit,
            aggregator: (AggregatedRecord) -> Unit
        ): LogRecord {
            return this
        }

        override fun withAggregationTime(key: String, time: Duration, aggregator: (AggregatedRecord) -> Unit): LogRecord {
            return this
        }
    }

    /**
     * Checks levelFilter again because the method is public and the filter may have changed after
     * log scheduled the record. Handlers run in ArraySet order, and if one throws, the remaining
     * handlers and the parent are skipped. parent.log applies the parent's filter and, for a keyed
     * record, schedules it again on the parent's scheduler.
     */
    fun dispatch(record: LogRecord) {
        if (record.level < levelFilter) {
            return
        }
        handlers.forEach { it.handle(record) }
        parent?.log(record)
    }

    /**
     * Filtering comes first, so a dropped record never reaches the scheduler.
     */
    fun log(record: LogRecord) {
        if (record.level < levelFilter) {
            return
        }
        // records with an aggregation key are collected on the aggregation scheduler
        if (record.aggregationKey != null) {
            // scheduleDirect returns at once and the task runs later on a scheduler thread, so
            // handlers for keyed records do not run on the caller's thread.
            aggregationScheduler.scheduleDirect(LogDispatchTask(this, record))
        } else {
            dispatch(record)
        }
    }

    /**
     * Returns an empty DEBUG record that is not logged until its log() is called.
     */
    fun newDebugRecord(): LogRecord {
        return LogRecord(level = LogLevel.DEBUG)
    }

    fun newErrorRecord(): LogRecord {
        return LogRecord(level = LogLevel.ERROR)
    }

    fun newWarnRecord(): LogRecord {
        return LogRecord(level = LogLevel.WARN)
    }

    fun newInfoRecord(): LogRecord {
        return LogRecord(level = LogLevel.INFO)
    }

    // The forms the callers use for the methods above (one logger, several dialects of calls).

    fun error(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        errorWithThrowableOnly(tag, throwable, *data)

    /**
     * A third argument that is a Throwable or null picks this overload over error(tag, message,
     * data).
     */
    fun error(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        errorWithThrowable(tag, message, throwable, *data)

    fun logError(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        errorWithThrowable(tag, message, throwable, *data)

    fun wtf(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        wtfWithThrowableOnly(tag, throwable, *data)

    fun logWarning(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        warnWithThrowable(tag, message, throwable, *data)

    /**
     * A new warning record, to be filled and logged (`Plog.warn.withMessage(..).log()`).
     */
    val warn: LogRecord
        get() = newWarnRecord()

    /**
     * A new record for a warning (the callers fill in a rejection or limit message).
     */
    fun newRecord(): LogRecord = newWarnRecord()

    /**
     * Each call builds a fresh record, and nothing is logged until log() is called on it.
     */
    fun buildWarning(): LogRecord = newWarnRecord()

    /**
     * A debug record with the given tag, message and data.
     */
    fun log(tag: String, message: String, vararg data: Pair<String, Any?>) = debug(tag, message, *data)

    /**
     * Same as error(tag, throwable, data): ERROR level with an empty message.
     */
    fun logException(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        errorWithThrowableOnly(tag, throwable, *data)

    /** New records of a level, to be filled and logged (`errorBuilder().withTag(..)...log()`). */
    fun errorBuilder(): LogRecord = newErrorRecord()

    /**
     * Builds a fresh WARN record on each call, like warn and newRecord.
     */
    fun warnBuilder(): LogRecord = newWarnRecord()

    fun infoBuilder(): LogRecord = newInfoRecord()
}
