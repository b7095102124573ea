/*
 * Rx consumer for a batch of expired stored messages. It logs each one with its id, type and time
 * spent in the store. It then completes the message, which cancels it in its UpstreamMessageStore
 * and queues removal of its persisted entry.
 */
package app.messaging.upstream;

import app.data.Duration;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;

/**
 * Logs each expired message and removes it from the message store.
 */
public final class ExpiredMessageHandler<T> implements Consumer<List<? extends StoredUpstreamMessage>> {
	public static final ExpiredMessageHandler INSTANCE = new ExpiredMessageHandler();

	public ExpiredMessageHandler() {}

	@Override public void accept(List<? extends StoredUpstreamMessage> messages) {
		Intrinsics.checkExpressionValueIsNotNull(messages, "messages");
		Iterable messageList = messages;
		// Filled with one Unit per message and never read; the loop's real work is its side
		// effects.
		ArrayList results = new ArrayList(
				CollectionsKt.collectionSizeOrDefault(messageList, 10));
		Iterator iterator = messageList.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			final StoredUpstreamMessage message = (StoredUpstreamMessage) item;
			// Time in store is the current wall clock minus the message's creation time; for
			// example, a message created 90000 ms ago logs a 90000 ms duration.
			LogHelper.logger.trace(
					"Messaging",
					"Upstream message has expired, disposing message",
					new Pair<>("Id", message.messageId),
					new Pair<>("Type", message.message.messageType),
					new Pair<>("Time In Store",
							  new Duration(
									  System.currentTimeMillis() -
									  message.message.time.toMillis(), TimeUnit.MILLISECONDS)));
			// Marks the id cancelled, drops it from allowedIds, and emits a MessageIdAction that
			// removes its stored preference entry.
			message.complete();
			results.add(Unit.INSTANCE);
		}
	}
}
