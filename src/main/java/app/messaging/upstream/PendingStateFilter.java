/*
 * Rx predicate that keeps only stored messages whose state is UpstreamMessageState.Pending and
 * rejects every other state.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;
import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * A filter that accepts only messages whose state is {@link UpstreamMessageState.d_2}
 */
public final class PendingStateFilter<T> implements Predicate<StoredUpstreamMessage> {
	public static final PendingStateFilter INSTANCE = new PendingStateFilter();

	public PendingStateFilter() {}

	@Override
	public boolean test(StoredUpstreamMessage it) {
		// A null message fails this check instead of being filtered out.
		Intrinsics.checkParameterIsNotNull(it, "it");
		return it.state instanceof UpstreamMessageState.Pending;
	}
}
