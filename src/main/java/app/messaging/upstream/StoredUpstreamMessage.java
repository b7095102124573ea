/*
 * A stored message couples the upstream message with its send metadata and mutable state, and
 * reports changes back to its owning UpstreamMessageStore. setState and incrementAttempt ask the
 * store to re-persist the message, which happens only while its id is in allowedIds. complete
 * cancels it in the store and deletes its persisted entry. The store's per-type counts go up on
 * restore and down on completion.
 */
package app.messaging.upstream;

import co.brimevio.plus.messaging.SendPriority;

import app.data.Duration;
import kotlin.jvm.internal.Intrinsics;
import co.brimevio.plus.messaging.UpstreamMessage;
import co.brimevio.plus.messaging.UpstreamMessageState;
import kotlin.collections.MapsKt;
import java.util.LinkedHashMap;
import java.util.Map;
import messaging.ParcelAction;

/**
 * This class represents an upstream message that is stored in the message store, along with its
 * state/meta-data.
 */
public final class StoredUpstreamMessage {
	/**
	 * Owning store; all persistence and cancellation goes through it.
	 */
	public final UpstreamMessageStore messageStore;

	public final String messageId;
	public final UpstreamMessage message;
	public final SendPriority sendPriority;
	/**
	 * Restored messages are created as replayable; SendableFilter lets these through only once the
	 * handler's lifecycle has started.
	 */
	public final boolean isReplayable;
	public final Duration expiry;
	public final int retryCount;
	public final String tag;

	/**
	 * Not final, because setState replaces it in place.
	 */
	public UpstreamMessageState state;

	/**
	 * Per-target count of send attempts, keyed by target string.
	 */
	public final Map<String, Integer> attemptCounts;

	public StoredUpstreamMessage(UpstreamMessageStore messageStore,
						  String messageId, UpstreamMessage message,
						  SendPriority sendPriority, boolean replayable,
						  int retryCount, String tag, Duration expiry,
						  UpstreamMessageState initialMessageState,
						  Map<String, Integer> attemptCounts) {
		Intrinsics.checkParameterIsNotNull(messageStore, "messageStore");
		Intrinsics.checkParameterIsNotNull(messageId, "messageId");
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(sendPriority, "sendPriority");
		Intrinsics.checkParameterIsNotNull(initialMessageState, "initialMessageState");
		this.messageStore = messageStore;
		this.messageId = messageId;
		this.message = message;
		this.sendPriority = sendPriority;
		this.isReplayable = replayable;
		this.retryCount = retryCount;
		this.tag = tag;
		this.expiry = expiry;
		// Copied into a new mutable map so increments never touch the caller's map; null gives an
		// empty LinkedHashMap.
		this.attemptCounts = attemptCounts != null ? MapsKt.toMutableMap(attemptCounts) : new LinkedHashMap<String, Integer>();
		this.state = initialMessageState;
	}

	/**
	 * Kotlin default-argument bridge: bit 2 of the mask means pingStore was not passed, so it
	 * becomes true.
	 */
	public static void setState$default(StoredUpstreamMessage storedMessage,
												UpstreamMessageState messageState,
												boolean pingStore, int i) {
		if ((i & 2) != 0) {
			pingStore = true;
		}
		Intrinsics.checkParameterIsNotNull(messageState, "state");
		storedMessage.state = messageState;
		if (pingStore) {
			// Passing false means the change is persisted only if the id is still in allowedIds;
			// after complete it is silently dropped.
			storedMessage.messageStore.requestSend(storedMessage, false);
		}
	}

	/**
	 * Sets the state and re-persists the message while its id is in the store's allowedIds.
	 */
	public final void setState(UpstreamMessageState messageState) {
		// Mask 2 marks pingStore as defaulted, so the passed false is replaced by true and the
		// store is asked to re-persist.
		setState$default(this, messageState, false, 2);
	}

	public final void complete() {
		UpstreamMessageStore messageStore = this.messageStore;
		// The next getPendingMessages drops this id, and contains stops reporting it at once.
		messageStore.cancelledIds.add(this.messageId);
		// Later requestSend calls for this message no longer reach persistence.
		messageStore.allowedIds.remove(this.messageId);
		// The persister turns this action into removal of the preference entry.
		messageStore.changeSubject.onNext(new ParcelAction.MessageIdAction(this.messageId));
		int messageType = this.message.messageType;
		Integer count = messageStore.attemptCounts.get(messageType);
		// A missing count is treated as 1, so it drops to 0; for example, a type count of 3
		// becomes 2.
		messageStore.attemptCounts.put(messageType, (count != null ? count : 1) - 1);
	}

	public final void incrementAttempt(String target) {
		Map<String, Integer> map = this.attemptCounts;
		Integer num = map.get(target);
		// The first attempt for a target records 1.
		int count = (num != null ? num : 0) + 1;
		map.put(target, count);
		// Re-persists the updated counts only while the id is allowed.
		messageStore.requestSend(this, false);
	}
}
