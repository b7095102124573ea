package app.messaging.upstream;

import com.squareup.moshi.JsonAdapter;
import functions.Callback;

/**
 * Associates an upstream message type with a factory for its JSON adapter.
 */
public abstract class MessageTypeInfo<T> {

	public final int type;

	public final Callback<com.squareup.moshi.r_2, JsonAdapter<T>> adapterFactory;

	public MessageTypeInfo(int type, Callback<? super com.squareup.moshi.r_2, ? extends JsonAdapter<T>> adapterFactory) {
		this.type = type;
		// The unchecked cast narrows the wildcard callback to the field's exact type; its results
		// are still JsonAdapter<T>.
		this.adapterFactory = (Callback<com.squareup.moshi.r_2, JsonAdapter<T>>) (Callback) adapterFactory;
	}
}
