package logging

/**
 * The level of a log record, lowest first: a logger drops the records below its levelFilter.
 */
enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    WTF
}
