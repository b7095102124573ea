package app.messaging.upstream;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.functions.Function1;

/**
 * Associates an upstream message type with a factory for its JSON adapter.
 */
public abstract class MessageTypeInfo<T> {

	public final int type;

	public final Function1<Moshi, JsonAdapter<T>> adapterFactory;

	public MessageTypeInfo(int type, Function1<? super Moshi, ? extends JsonAdapter<T>> adapterFactory) {
		this.type = type;
		// The unchecked cast narrows the wildcard callback to the field's exact type; its results
		// are still JsonAdapter<T>.
		this.adapterFactory = (Function1<Moshi, JsonAdapter<T>>) (Function1) adapterFactory;
	}
}
