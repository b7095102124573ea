package eventlog

import logging.LogHelper
import logging.Logger2

/**
 * Another name the callers use for the holder of the one logger: its logger is logging.LogHelper.logger.
 */
object EventLog {
    @JvmField
    val logger: Logger2 = LogHelper.logger
}
