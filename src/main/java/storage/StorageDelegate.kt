package storage

import kotlin.properties.ReadWriteProperty

/** A property kept in the analytics SDK's store (see MetrixStorage.Preference). */
interface StorageDelegate<T> : ReadWriteProperty<Any?, T>
