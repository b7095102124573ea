package app.messaging.upstream;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Takes in a message and filters only the messages that are sendable.
 *
 * A message is sendable if:
 * <ul>
 * <li>the parcel handler's lifecycle has started</li>
 * <li>Or if the message is not replayable</li>
 * </ul>
 */
public final class SendableFilter<T> implements Predicate<StoredUpstreamMessage> {
	public final ParcelHandler store;

	public SendableFilter(ParcelHandler store) {
		this.store = store;
	}


	@Override
	public boolean test(StoredUpstreamMessage it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Non-replayable messages pass even before the lifecycle has started; replayable ones pass
        // only once lifecycleStarted is set.
        return store.lifecycleStarted || !it.isReplayable;
	}
}
