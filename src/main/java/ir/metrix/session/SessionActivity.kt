package ir.metrix.session

/**
 * One screen of a session's flow: [a_5] the activity's name, [b] when it was last resumed (millis),
 * [d] the time spent on it so far (millis).
 */
class SessionActivity(@JvmField val a_5: String, @JvmField var b: Long, @JvmField var d: Long)
