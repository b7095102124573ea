/*
 * Keeps upstream messages in memory and mirrors them into a private shared-preferences file, one
 * JSON entry per message id. Changes flow as ParcelActions through changeSubject, are collected in
 * a list, and after one quiet second MessageStorePersister writes or deletes the entries.
 * restorePendingMessages reads those entries back into deferredMessages. getPendingMessages later
 * merges those into pendingMessages and drops cancelled ids. Stored messages call back into
 * requestSend and the shared id sets.
 */
package app.messaging.upstream;

import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapper;
import co.brimevio.plus.messaging.SendPriority;
import com.squareup.moshi.JsonDataException;
import java.io.IOException;
import kotlin.Pair;
import logging.LogHelper;
import messaging.RawUpstreamMessage;

import android.content.Context;
import android.content.SharedPreferences;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import app.rx.logging.RxLoggingKt;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapperJsonAdapter;
import co.brimevio.plus.messaging.UpstreamMessage;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import com.squareup.moshi.JsonAdapter;
import debug.MoshiProvider;
import debug.BrimevioConfig;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Lazy;
import messaging.ParcelAction;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

/**
 * The UpstreamMessageStore stores upstream messages along with their state/meta-data for retrieval
 * for retrying at a later time.
 */
public final class UpstreamMessageStore {

	/**
	 * Count per message type: restore adds 1 per message and StoredUpstreamMessage.complete
	 * subtracts 1.
	 */
	public final Map<Integer, Integer> attemptCounts;
	/**
	 * Every persistence request goes through here; nothing is written directly.
	 */
	public final PublishSubject<ParcelAction> changeSubject;
	public final MoshiProvider moshi;
	public final BrimevioConfig brimevioConfig;
	/**
	 * Ids whose changes requestSend persists when allow is false; complete removes an id.
	 */
	public final Set<String> allowedIds;
	/**
	 * Ids to drop; consumed and replaced by a new set in getPendingMessages.
	 */
	public Set<String> cancelledIds;
	/**
	 * Restored messages waiting to be appended to pendingMessages by getPendingMessages.
	 */
	public List<StoredUpstreamMessage> deferredMessages;
	/**
	 * Starts as the immutable EmptyList and is only ever replaced, never changed in place.
	 */
	public List<StoredUpstreamMessage> pendingMessages;
	/**
	 * Turns the UpstreamMessage into the JSON value nested in the persisted wrapper.
	 */
	public final JsonAdapter<UpstreamMessage> messageAdapter;
	/**
	 * Wrapper adapter, created on first use by the persister or by restore.
	 */
	public final Lazy messageAdapterLazy;
	/**
	 * Private file whose keys are message ids and whose values are wrapper JSON.
	 */
	public final SharedPreferences preferences;

	public UpstreamMessageStore(MoshiProvider moshi, BrimevioConfig brimevioConfig, Context context) {
		Intrinsics.checkParameterIsNotNull(moshi, "moshi");
		Intrinsics.checkParameterIsNotNull(brimevioConfig, "brimevioConfig");
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.moshi = moshi;
		this.brimevioConfig = brimevioConfig;
		this.preferences = context.getSharedPreferences("brimevio_message_store", Context.MODE_PRIVATE);
		this.messageAdapterLazy = LazyKt.lazy(new Function0<PersistedUpstreamMessageWrapperJsonAdapter>() {
			@Override
			public PersistedUpstreamMessageWrapperJsonAdapter invoke() {
				return new PersistedUpstreamMessageWrapperJsonAdapter(UpstreamMessageStore.this.moshi.moshi);
			}
		});
		this.messageAdapter = moshi.classAdapter(UpstreamMessage.class);
		this.changeSubject = PublishSubject.create();
		this.attemptCounts = new LinkedHashMap<>();
		this.pendingMessages = EmptyList.INSTANCE;
		this.deferredMessages = new ArrayList<>();
		this.cancelledIds = new LinkedHashSet<>();
		this.allowedIds = new LinkedHashSet<>();
		// Changes are collected into a list and persisted in batches
		List<ParcelAction> list = new ArrayList<>();
		Scheduler scheduler = Schedulers.io();
		Observable<ParcelAction> observed = this.changeSubject.observeOn(scheduler);
		ListCollector<ParcelAction> collector = new ListCollector<>(list);
		Consumer<Object> consumer = Functions.emptyConsumer();
		Action action = Functions.EMPTY_ACTION;
		// Each action is appended at once, but debounce emits only after 1000 ms without a new
		// action; for example, three changes 200 ms apart give one write about one second after
		// the third.
		Observable<ParcelAction> batched =
		observed.doOnNext(collector)
					  .debounce(1000L, TimeUnit.MILLISECONDS, scheduler);
		MessageStorePersister persister = new MessageStorePersister(this, list);
		// Subscribes the debounced stream so each settled burst of changes reaches the persister.
		RxLoggingKt.subscribeWithLogging$default(batched, new String[0], null, persister, 2);
	}

	public final void incrementAttempts(int messageType) {
		Map<Integer,Integer> counts = this.attemptCounts;
		Integer type = messageType;
		// A type seen for the first time starts from 0, so it ends at 1.
		Integer current = this.attemptCounts.get(messageType);
		int count;
		if (current != null) {
			count = current.intValue();
		} else {
			count = 0;
		}
		counts.put(type, (count + 1));
	}

	/**
	 * With allow true the allowedIds check is skipped.
	 */
	public final boolean requestSend(StoredUpstreamMessage storedMessage, boolean allow) {
		boolean allowed;
		if (allow) {
			allowed = true;
		} else {
			allowed = this.allowedIds.contains(storedMessage.messageId);
		}

		if (!allowed) {
			return false;
		} else {
			// Queues the message for writing; the return value says whether it was queued.
			this.changeSubject.onNext((ParcelAction)(new ParcelAction.Stored(storedMessage)));
			return true;
		}
	}

	public final Observable<StoredUpstreamMessage> observeMessages() {
		// Goes through getPendingMessages, so it also merges deferred messages and drops cancelled
		// ones first.
		return Observable.fromIterable((Iterable)this.getPendingMessages());
	}

	public final List<StoredUpstreamMessage> getPendingMessages() {
		List<StoredUpstreamMessage> pendingMessages = this.pendingMessages;
		if (!this.deferredMessages.isEmpty()) {
			// Deferred messages are appended after the current pending ones in a new list, and the
			// deferred list is reset.
			pendingMessages = CollectionsKt.plus(pendingMessages, this.deferredMessages);
			this.deferredMessages = new ArrayList<>();
		}

		// For example, pending [A, B], deferred [C] and cancelled {B} give [A, C], with deferred
		// and cancelled both left empty.
		if (!this.cancelledIds.isEmpty()) {
			List<StoredUpstreamMessage> outgoing = new ArrayList<>();
			for (StoredUpstreamMessage storedUpstreamMessage : pendingMessages) {
				StoredUpstreamMessage msg = storedUpstreamMessage;
				if (!this.cancelledIds.contains(msg.messageId)) {
					outgoing.add(storedUpstreamMessage);
				}
			}
			pendingMessages = outgoing;
			// Cancelled ids are discarded even if they matched nothing.
			this.cancelledIds = new LinkedHashSet<>();
		}
		this.pendingMessages = pendingMessages;
		return pendingMessages;
	}

	/**
	 * Restores the messages persisted in earlier runs: they join the pending messages (on the next
	 * getPendingMessages) and may be persisted again; an entry that can't be read is logged and
	 * removed. Returns the highest priority among the restored messages, or null when nothing was
	 * restored.
	 */
	public final SendPriority restorePendingMessages() {
		// The keys are copied so the loop does not depend on the live preferences map.
		Set<String> keys = new LinkedHashSet<>(preferences.getAll().keySet());
		List<StoredUpstreamMessage> restored = new ArrayList<>();
		List<String> failedKeys = new ArrayList<>();
		SendPriority highest = null;
		for (String key : keys) {
			String json = preferences.getString(key, "");
			// Missing or blank entries are skipped without being removed.
			if (json == null || json.trim().isEmpty()) {
				continue;
			}
			PersistedUpstreamMessageWrapper wrapper;
			try {
				// A malformed entry is logged, its key remembered for deletion, and the loop
				// continues.
				wrapper = ((PersistedUpstreamMessageWrapperJsonAdapter) messageAdapterLazy.getValue()).fromJson(json);
			} catch (IOException | JsonDataException e) {
				LogHelper.logger.warnWithThrowable("Messaging", "Unable to recover persisted upstream message", e, new Pair<>("Message Data", json));
				failedKeys.add(key);
				continue;
			}
			UpstreamMessage message = new RawUpstreamMessage(wrapper.messageType, wrapper.messageId, wrapper.time, wrapper.payload);
			// Restored messages are replayable and take their retry count from the wrapper's size
			// field.
			restored.add(new StoredUpstreamMessage(this, wrapper.messageId, message, wrapper.sendPriority, true, wrapper.size,
					wrapper.tag, wrapper.expiry, wrapper.state, wrapper.attemptCounts));
			// Keeps the per-type count in step with the messages held.
			incrementAttempts(wrapper.messageType);
			// Keeps the greatest priority by compareTo; with no restored messages it stays null.
			if (highest == null || wrapper.sendPriority.compareTo(highest) > 0) {
				highest = wrapper.sendPriority;
			}
		}
		// Restored messages are appended on the next getPendingMessages, not inserted into
		// pendingMessages directly.
		deferredMessages.addAll(restored);
		for (StoredUpstreamMessage message : restored) {
			// Allowing the ids lets later state changes on restored messages be persisted again.
			allowedIds.add(message.messageId);
		}
		for (String key : failedKeys) {
			// Removal goes through the change stream, so the persister deletes these keys in its
			// next batch.
			changeSubject.onNext(new ParcelAction.MessageIdAction(key));
		}
		LogHelper.logger.debug("Messaging", "Restored " + restored.size() + " pending outbound messages, will schedule with priority " + highest);
		return highest;
	}

	/**
	 * Whether a message with this id is stored (pending or waiting to be restored).
	 */
	public final boolean contains(String messageId) {
		// Checks deferred messages first, then pending ones; ids cancelled but not yet purged
		// count as absent.
		for (StoredUpstreamMessage message : deferredMessages) {
			if (message.messageId.equals(messageId) && !cancelledIds.contains(messageId)) {
				return true;
			}
		}
		for (StoredUpstreamMessage message : pendingMessages) {
			if (message.messageId.equals(messageId) && !cancelledIds.contains(messageId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Kotlin reflection metadata for the lazily initialised persisted-message adapter property
	 * behind messageAdapterLazy.
	 */
	public static final KProperty[] properties;
	static {
		KProperty[] refs = new KProperty[1];
		refs[0] = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpstreamMessageStore.class),
				"persistedMessageAdapter", "getPersistedMessageAdapter()Lco/brimevio/plus/messaging/PersistedUpstreamMessageWrapperJsonAdapter;");
		properties = refs;
	}
}
