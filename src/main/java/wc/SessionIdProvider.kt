package wc

import storage.MetrixStorage
import app.data.RandomUtils

/** The current session's id and number. */
class SessionInfo(var sessionId: String, var sessionNumber: Int)

/**
 * Gives the analytics SDK's current session id and number. Each new session takes a new random id
 * and the next number; both are stored ("session_id", "session_number"), so numbering goes on
 * after a restart.
 */
class SessionIdProvider(storage: MetrixStorage) {
    private val storedId = storage.Preference("session_id", "", String::class.java)
    private val storedNumber = storage.Preference("session_number", 0, Int::class.javaObjectType)

    @JvmField
    val sessionInfo = SessionInfo(storedId.get(), storedNumber.get())

    fun sessionId(): String = sessionInfo.sessionId

    fun sessionNumber(): Int = sessionInfo.sessionNumber

    fun newSession() {
        sessionInfo.sessionId = RandomUtils.INSTANCE.randomString(16)
        sessionInfo.sessionNumber += 1
        storedId.set(sessionInfo.sessionId)
        storedNumber.set(sessionInfo.sessionNumber)
    }
}
