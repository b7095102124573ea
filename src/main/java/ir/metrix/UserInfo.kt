package ir.metrix

import storage.MetrixStorage

/** The user id the app gave the analytics SDK (stored under "user_id"), or "" when none. */
class UserInfo(storage: MetrixStorage) {
    private val stored = storage.Preference("user_id", "", String::class.java)

    fun userId(): String = stored.get()
}
