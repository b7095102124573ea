package logging

/**
 * Holds the push SDK's one logger. Every part of the SDK logs through [logger]; the SDK's start adds the handlers
 * that write its records out (see LogcatHandler).
 */
object LogHelper {
    @JvmField
    val logger: Logger2 = Logger2()

    @JvmStatic
    fun log(tag: String, message: String) = logger.debug(tag, message)

    @JvmStatic
    fun error(tag: String, throwable: Throwable?) = logger.error(tag, throwable)
}
