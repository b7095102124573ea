package logging

import android.util.Log

/**
 * Writes the records the logger dispatches to Android's log, under the tag [TAG]: at the record's output level (its
 * level when none is set), with its tags, message, data and throwable. An aggregated record is written once, when its
 * window closes, with the count of records it stands for. The SDK's start adds one to LogHelper.logger.
 */
class LogcatHandler : LogHandler() {

    override fun identity(): String = "logcat"

    override fun handle(record: Logger2.LogRecord) {
        val text = StringBuilder()
        if (record.tags.isNotEmpty()) {
            text.append(record.tags.joinToString(", ", "[", "] "))
        }
        text.append(record.message)
        if (record is Logger2.AggregatedRecord) {
            text.append(" (").append(record.records.size).append(" records)")
        }
        if (record.data.isNotEmpty()) {
            text.append(' ').append(record.data)
        }
        val message = text.toString()
        val throwable = record.throwable
        when (record.outputLevel ?: record.level) {
            LogLevel.TRACE -> Log.v(TAG, message, throwable)
            LogLevel.DEBUG -> Log.d(TAG, message, throwable)
            LogLevel.INFO -> Log.i(TAG, message, throwable)
            LogLevel.WARN -> Log.w(TAG, message, throwable)
            LogLevel.ERROR -> Log.e(TAG, message, throwable)
            LogLevel.WTF -> Log.wtf(TAG, message, throwable)
        }
    }

    companion object {
        const val TAG = "Brimevio"
    }
}
