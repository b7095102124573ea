/*
 * Handlers of the same class are equal and hash alike when their identity() strings match, so a
 * set such as Logger2's keeps only one handler per identity.
 */
package logging

abstract class LogHandler {
    abstract fun handle(record: Logger2.LogRecord)
    abstract fun identity(): String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogHandler

        if (identity() != other.identity()) return false

        return true
    }

    override fun hashCode(): Int {
        return identity().hashCode()
    }
}
