package app.data;

import kotlin.properties.ReadWriteProperty;

/**
 * A value kept in a store and read and written as a Kotlin property delegate (getValue/setValue with the owner and
 * the property).
 */
public interface ValueDelegate<T> extends ReadWriteProperty<Object, T> {
}
