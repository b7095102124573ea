package logging

/**
 * Another name the callers use for the holder of the one logger: its logger is LogHelper.logger.
 */
object LogFacade {
    @JvmField
    val logger: Logger2 = LogHelper.logger
}
