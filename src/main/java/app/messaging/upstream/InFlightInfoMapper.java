/*
 * Rx mapping function that turns a stored in-flight message into a map of log fields: its id, its
 * type, and how long it has been in flight, in hours.
 */
package app.messaging.upstream;

import app.data.Duration;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import java.util.Map;
import kotlin.Pair;

/**
 * Describes an in-flight message as a map of log fields.
 */
public final class InFlightInfoMapper<T, R> implements Function<StoredUpstreamMessage, Map<String, Object>> {
	public final ParcelHandler store;
	public final Duration now;

	public InFlightInfoMapper(ParcelHandler store, Duration now) {
		this.store = store;
		this.now = now;
	}

	@Override
	public Map<String, Object> apply(StoredUpstreamMessage it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		// The in-flight time comes from ParcelHandler.clampTimeout using the held store, the
		// reference time and the message, and is written as its hour count followed by " hours".
		return MapsKt.mapOf(
				new Pair<String, Object>("Id", it.messageId),
				new Pair<String, Object>("Type", it.message.messageType),
				new Pair<String, Object>("In-flight Time",
										 String.valueOf(ParcelHandler.clampTimeout(store, now, it).toHours()) +
										 " hours"));
	}
}
