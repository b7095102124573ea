package app.messaging.upstream;

import app.data.Duration;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns true if the time passed since the message was created, measured from
 * [priorityLookup], has reached the message's expiry.
 *
 * @param priorityLookup The time from which the message's age is measured
 * @param defaultPriority This duration is used if a message has no expiry of its own
 */
public final class PriorityFilter<T> implements Predicate<StoredUpstreamMessage> {
	public final Duration priorityLookup;
	public final Duration defaultPriority;

	public PriorityFilter(Duration priorityLookup,
				   Duration defaultPriority) {
		this.priorityLookup = priorityLookup;
		this.defaultPriority = defaultPriority;
	}

	@Override
	public boolean test(StoredUpstreamMessage it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
        // The age is priorityLookup minus message.c. For example, a lookup of 10 h and a c of 4 h
        // give an age of 6 h.
        Duration currentTime = priorityLookup.minus(it.message.time);
		Duration expiryTime = it.expiry != null ? it.expiry : defaultPriority;
        // The check is inclusive: an age of 6 h against an expiry of 6 h already passes.
        return currentTime.compareDuration(expiryTime) >= 0;
	}
}
