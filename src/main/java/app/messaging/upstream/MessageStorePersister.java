/*
 * Kotlin function that flushes the batched store changes into shared preferences. Each Stored
 * action is written as a JSON wrapper under its message id, and each message-id action deletes
 * that key. The changes list is shared with the ListCollector that fills it. The store's debounced
 * change stream calls this once a burst of changes has settled, and the list is then cleared.
 */
package app.messaging.upstream;

import android.content.SharedPreferences;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapper;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapperJsonAdapter;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import java.util.List;
import kotlin.Unit;
import logging.LogHelper;
import messaging.ParcelAction;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the collected store changes to the shared preferences and clears them.
 */
public final class MessageStorePersister extends Lambda<Unit> implements Function1<ParcelAction, Unit> {
	/**
	 * Gives access to the preferences file and the two JSON adapters.
	 */
	public final UpstreamMessageStore store;
	/**
	 * Same list instance that ListCollector appends to; this class empties it after each flush.
	 */
	public final List changes;

	public MessageStorePersister(UpstreamMessageStore store,
                          List changes) {
		super(1);
		this.store = store;
		this.changes = changes;
	}

	@Override
	public Unit invoke(ParcelAction it) {
		// With no collected changes nothing is written and the preferences stay untouched.
		if (!changes.isEmpty()) {
			LogHelper.logger.trace(
					"Messaging", "Persisting " + changes.size() + " changes in message store");
			SharedPreferences.Editor editor = store.preferences.edit();
			for (ParcelAction action : (List<ParcelAction>) changes) {
				if (action instanceof ParcelAction.Stored) {
					StoredUpstreamMessage storedMessage = ((ParcelAction.Stored) action).parcel;
					Object messageJson = store.messageAdapter.toJsonValue(storedMessage.message);
					// A message the adapter turns into null is stored with an empty map as its
					// payload, so the wrapper always has a value.
					if (messageJson == null) {
						messageJson = MapsKt.emptyMap();
					}
					PersistedUpstreamMessageWrapper wrapper = new PersistedUpstreamMessageWrapper(
							storedMessage.message.messageType,
							storedMessage.message.messageId,
							storedMessage.sendPriority,
							messageJson,
							storedMessage.retryCount,
							storedMessage.tag,
							storedMessage.expiry,
							storedMessage.state,
							storedMessage.attemptCounts,
							storedMessage.message.time);
					PersistedUpstreamMessageWrapperJsonAdapter adapter = (PersistedUpstreamMessageWrapperJsonAdapter) store.messageAdapterLazy.getValue();
					String wrapperJson = adapter.toJson(wrapper);
					// Keyed by message id, which is the same key a later MessageIdAction removes
					// and that restorePendingMessages reads back.
					editor.putString(storedMessage.messageId, wrapperJson).apply();
				} else if (action instanceof ParcelAction.MessageIdAction) {
					String messageId = ((ParcelAction.MessageIdAction) action).messageId;
					// Deletes the persisted entry for a completed or unreadable message.
					editor.remove(messageId);
				}
			}
			editor.apply();
			// Clearing after the write makes the next debounced flush see only changes that
			// arrived since this one.
			changes.clear();
		}
		return Unit.INSTANCE;
	}
}
