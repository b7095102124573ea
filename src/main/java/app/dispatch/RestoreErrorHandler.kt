package app.dispatch

import logging.LogHelper

/** Logs a failure to restore the stored events. */
class RestoreErrorHandler private constructor() : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogHelper.logger.errorWithThrowable("EventStore", "Unable to restore the stored events", error)
    }

    companion object {
        @JvmField
        val instance = RestoreErrorHandler()
    }
}
