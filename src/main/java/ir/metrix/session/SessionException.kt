package ir.metrix.session

/** A failure in the analytics SDK's session tracking, with the data to log beside it. */
class SessionException(message: String, @JvmField val logData: Array<Pair<String, Any?>>) : Exception(message)
