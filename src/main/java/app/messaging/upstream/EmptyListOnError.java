/*
 * Rx error-mapping function that swaps any Throwable for an empty map, so a stream using it
 * recovers with no data instead of ending in an error.
 */
package app.messaging.upstream;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import java.util.Map;

/**
 * Replaces any error with an empty map.
 */
public final class EmptyListOnError<T, R> implements Function<Throwable, Map> {
	public static final EmptyListOnError INSTANCE = new EmptyListOnError();

	public EmptyListOnError() {}

	@Override
	public Map apply(Throwable it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		// The argument is only null-checked; every error gives the same empty map.
		return MapsKt.emptyMap();
	}
}
