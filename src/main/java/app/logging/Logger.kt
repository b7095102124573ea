/*
 * Routes log events through a tree of loggers: convenience methods build a LogEvent at a fixed
 * level with one tag and optional key/value data, and log() drops events below levelFilter. Events
 * that carry a name, set by withTimed, are handed to scheduler as a DispatchTask; the rest go
 * straight to dispatch(). dispatch() feeds every registered appender in list order and then passes
 * the event to the parent logger, whose own filter applies again. LogEvent is an inner class, so
 * each event is tied to the Logger that created it, and its builder methods mutate and return the
 * same instance.
 */
package app.logging

import app.level.LogLevel
import app.time.TimeSource
import java.util.Calendar
import java.util.Date

/**
 * A null parent makes this the root; levelFilter is mutable and is read both when an event is
 * logged and when it is dispatched.
 */
open class Logger(val parent: Logger? = null, var levelFilter: LogLevel = LogLevel.INFO) {
    /**
     * Both maps are LinkedHashMaps, so their tag keys keep insertion order.
     */
    val tagEnabled: MutableMap<String, xb.a_2<Boolean>> = LinkedHashMap()
    val tagEvents: MutableMap<String, MutableList<LogEvent>> = LinkedHashMap()
    var scheduler: fb.n_2 = wb.a_2.b

    /**
     * Holds the grouped events as a list alongside its own message, tags and level, which are
     * passed through to LogEvent.
     */
    inner class AggregateLogEvent(val events: List<LogEvent>, message: String, tags: MutableSet<String>,
        level: LogLevel, throwable: Throwable?, overrideLevel: LogLevel?) :
            LogEvent(message, tags, level, throwable, overrideLevel) {

        // Aggregated events are not timed themselves
        override fun withTimed(key: String, time: TimeSource, aggregator: (AggregateLogEvent) -> Unit): LogEvent {
            // Because name stays null, log() delivers an aggregate directly instead of scheduling
            // it.
            return this
        }
    }

    inner open class LogEvent(open var message: String = "", val tags: MutableSet<String> = LinkedHashSet(), val level: LogLevel,
        open var throwable: Throwable? = null, open var overrideLevel: LogLevel? = null,
        open var logData: Map<String, Any?> = emptyMap()
    ) {
        var name: String? = null
        var timestamp: Long? = null
        var callback: ((AggregateLogEvent) -> Unit)? = null
        /**
         * Captured once at construction, so it records when the event was built, not when an
         * appender receives it; the two can differ for scheduled events.
         */
        val time: Date = Calendar.getInstance().time

        open fun withTimed(key: String, time: TimeSource, aggregator: (AggregateLogEvent) -> Unit): LogEvent {
            this.name = key
            // The timestamp comes from the supplied TimeSource, separate from the wall-clock time
            // field.
            timestamp = time.now()
            this.callback = aggregator
            return this
        }

        open fun withMessage(value: String): LogEvent {
            this.message = value
            return this
        }

        open fun withData(key: String, value: Any?): LogEvent {
            // Ensure writing to a mutable data map
            if (logData !is MutableMap<*, *>) {
                // The default emptyMap() cannot be written to, so the first call replaces it with
                // a mutable copy holding the same entries.
                logData = logData.toMutableMap()
            }
            @Suppress("UNCHECKED_CAST")
            (logData as MutableMap<String, Any?>)[key] = value
            return this
        }

        fun withTags(vararg values: String): LogEvent {
            this.tags.addAll(values)
            return this
        }
    }

    fun newErrorEvent(): LogEvent {
        return LogEvent(level = LogLevel.ERROR)
    }

    fun newWarnEvent(): LogEvent {
        return LogEvent(level = LogLevel.WARN)
    }

    fun logErrorWithData(tag: String, message: String, vararg data: Pair<String, Any>) {
        // data.toList().toMap() keeps the last value when a key appears more than once among the
        // pairs.
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.ERROR, logData = data.toList().toMap()))
    }

    fun logError(tag: String, message: String, throwable: Throwable, vararg data: Pair<String, Any?>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.ERROR, throwable = throwable, logData = data.toList().toMap()))
    }

    fun logWarning(tag: String, message: String, throwable: Throwable, vararg data: Pair<String, Any>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.WARN, throwable = throwable, logData = data.toList().toMap()))
    }

    fun logException(tag: String, throwable: Throwable, vararg data: Pair<String, Any>) {
        log(LogEvent(tags = mutableSetOf(tag), level = LogLevel.ERROR, throwable = throwable, logData = data.toList().toMap()))
    }

    fun logWtf(tag: String, throwable: Throwable, vararg data: Pair<String, Any>) {
        log(LogEvent(tags = mutableSetOf(tag), level = LogLevel.WTF, throwable = throwable, logData = data.toList().toMap()))
    }

    fun logDebug(tag: String, message: String, vararg data: Pair<String, Any>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.DEBUG, logData = data.toList().toMap()))
    }

    fun logInfo(tag: String, message: String, vararg data: Pair<String, Any>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.INFO, logData = data.toList().toMap()))
    }

    fun logTrace(tag: String, message: String, vararg data: Pair<String, Any>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.TRACE, logData = data.toList().toMap()))
    }

    fun logWarn(tag: String, message: String, vararg data: Pair<String, Any>) {
        log(LogEvent(message, tags = mutableSetOf(tag), level = LogLevel.WARN, logData = data.toList().toMap()))
    }

    val appenders: MutableList<LogAppender> = ArrayList()

    /**
     * Synchronized on this logger, so concurrent callers deliver one event at a time; a parent's
     * log() then locks the parent while this lock is still held.
     */
    @Synchronized
    fun log(event: LogEvent) {
        if (event.level < levelFilter) {
            return
        }
        if(event.name != null) {
            scheduler.b(DispatchTask(this, event))
        } else {
            dispatch(event)
        }
    }

    fun dispatch(event: LogEvent) {
        // Checked again because a scheduled event may run after levelFilter has been raised.
        if (event.level < levelFilter) {
            return
        }
        for (appender in appenders) {
            appender.append(event)
        }
        // The parent filters with its own levelFilter, and because a named event still has its
        // name, the parent's log() schedules it again.
        parent?.log(event)
    }
}
