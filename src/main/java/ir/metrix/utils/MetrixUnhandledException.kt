package ir.metrix.utils

/** Wraps an error that reached one of the analytics SDK's schedulers uncaught. */
class MetrixUnhandledException(cause: Throwable) : Exception(cause.message, cause)
