package storage

import android.content.SharedPreferences
import app.scheduling.ServiceLocator

/**
 * The analytics SDK's store: the preferences file "metrix_store", each value kept as JSON through
 * the SDK's Moshi.
 */
class MetrixStorage(private val moshi: ServiceLocator, @JvmField val preferences: SharedPreferences) {

    /** One stored value under key, read as objectClass; defaultValue while nothing is stored. */
    inner class Preference<T>(
        private val key: String,
        private val defaultValue: T,
        private val objectClass: Class<T>
    ) : StorageDelegate<T> {

        fun get(): T {
            val json = preferences.getString(key, null) ?: return defaultValue
            return try {
                moshi.adapter(objectClass).fromJson(json) ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }

        fun set(value: T) {
            preferences.edit().putString(key, moshi.adapter(objectClass).toJson(value)).apply()
        }

        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = get()

        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) = set(value)
    }
}
