package app.registration

import app.data.ApplicationStore

/**
 * The user identifiers the app may give the push SDK (custom id, email, phone number), kept in the
 * SDK's store; parcels are stamped with them for couriers of type 3000 or more.
 */
class UserCredentials(private val store: ApplicationStore) {
    fun getCustomId(): String = store.getString("user_custom_id", "")!!

    fun getEmail(): String = store.getString("user_email", "")!!

    fun getPhoneNumber(): String = store.getString("user_phone_number", "")!!
}
