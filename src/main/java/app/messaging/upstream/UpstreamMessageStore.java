package app.messaging.upstream;

import android.content.Context;
import android.content.SharedPreferences;
import app.rx.Observable;
import app.rx.Scheduler;
import app.rx.functions.Action;
import app.rx.functions.Consumer;
import app.rx.internal.Functions;
import app.rx.logging.RxLoggingKt;
import app.rx.logging.Subject;
import app.rx.schedulers.Schedulers;
import checks.Intrinsics;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapperJsonAdapter;
import co.brimevio.plus.messaging.UpstreamMessage;
import collections.EmptyList;
import collections.ListUtilsKt;
import com.squareup.moshi.JsonAdapter;
import debug.MoshiProvider;
import debug.BrimevioConfig;
import functions.Function0;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import lang.LazyAdapter;
import messaging.ParcelAction;
import reflect.PropertyRef;
import runtime.PropertyReference1Impl;
import runtime.ReflectionFactory;
import util.DimensionUtil;

/**
 * The UpstreamMessageStore stores upstream messages along with their state/meta-data for retrieval
 * for retrying at a later time.
 */
public final class UpstreamMessageStore {

	/**
	 * Counter per message type: incrementAttempts raises it and StoredUpstreamMessage.complete
	 * lowers it.
	 */
	public final Map<Integer, Integer> attemptCounts;
	public final Subject<ParcelAction> changeSubject;
	public final MoshiProvider moshi;
	public final BrimevioConfig brimevioConfig;
	/**
	 * Ids that requestSend may persist without allow; complete removes an id from this set.
	 */
	public final Set<String> allowedIds;
	/**
	 * Ids that complete has finished. The next getPendingMessages call filters them out and then
	 * replaces the set.
	 */
	public Set<String> cancelledIds;
	public List<StoredUpstreamMessage> deferredMessages;
	public List<StoredUpstreamMessage> pendingMessages;
	public final JsonAdapter<UpstreamMessage> messageAdapter;
	public final LazyAdapter messageAdapterLazy;
	public final SharedPreferences preferences;

	public UpstreamMessageStore(MoshiProvider moshi, BrimevioConfig brimevioConfig, Context context) {
		Intrinsics.checkParameterIsNotNull(moshi, "moshi");
		Intrinsics.checkParameterIsNotNull(brimevioConfig, "brimevioConfig");
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.moshi = moshi;
		this.brimevioConfig = brimevioConfig;
		// One private preferences file holding one JSON string per message id.
		this.preferences = context.getSharedPreferences("brimevio_message_store", Context.MODE_PRIVATE);
		// The wrapper adapter is built on first use rather than in the constructor.
		this.messageAdapterLazy = DimensionUtil.lazy(new Function0<PersistedUpstreamMessageWrapperJsonAdapter>() {
			@Override
			public PersistedUpstreamMessageWrapperJsonAdapter invoke() {
				return new PersistedUpstreamMessageWrapperJsonAdapter(UpstreamMessageStore.this.moshi.moshi);
			}
		});
		this.messageAdapter = moshi.classAdapter(UpstreamMessage.class);
		this.changeSubject = new Subject<>();
		this.attemptCounts = new LinkedHashMap<>();
		this.pendingMessages = EmptyList.INSTANCE;
		this.deferredMessages = new ArrayList<>();
		this.cancelledIds = new LinkedHashSet<>();
		this.allowedIds = new LinkedHashSet<>();
		// Changes are collected into a list and persisted in batches
		List<ParcelAction> list = new ArrayList<>();
		Scheduler scheduler = Schedulers.IO;
		// Changes are handled on the IO scheduler, so persisting runs off the thread that called
		// onNext.
		Observable<ParcelAction> observed = this.changeSubject.observeOn(scheduler);
		ListCollector<ParcelAction> collector = new ListCollector<>(list);
		Consumer<Object> consumer = Functions.EMPTY_CONSUMER;
		Action action = Functions.EMPTY_ACTION;
		// The collector appends each change to list before the persister runs, so every flush
		// includes it along with any earlier unsaved changes.
		Observable<ParcelAction> batched =
		observed.doOnEach(collector, consumer, action, action)
					  .timeout(1000L, TimeUnit.MILLISECONDS, scheduler);
		MessageStorePersister persister = new MessageStorePersister(this, list);
		RxLoggingKt.subscribeWithLogging$default(batched, new String[0], null, persister, 2);
	}

	public final void incrementAttempts(int messageType) {
		Map<Integer,Integer> counts = this.attemptCounts;
		Integer type = messageType;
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
	 * With allow set, a store change is always emitted; otherwise only for ids in allowedIds.
	 * Returns whether a change was emitted.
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
			this.changeSubject.onNext((ParcelAction)(new ParcelAction.Stored(storedMessage)));
			return true;
		}
	}

	public final Observable<StoredUpstreamMessage> observeMessages() {
		return Observable.fromIterable((Iterable)this.getPendingMessages());
	}

	/**
	 * Deferred messages are merged first and cancelled ids are then dropped. Both sources are
	 * reset afterwards, so each is applied only once, and the result becomes the new
	 * pendingMessages.
	 */
	public final List<StoredUpstreamMessage> getPendingMessages() {
		List<StoredUpstreamMessage> pendingMessages = this.pendingMessages;
		if (!this.deferredMessages.isEmpty()) {
			// Deferred messages are appended after the existing pending ones, so the earlier order
			// is kept.
			pendingMessages = ListUtilsKt.plus(pendingMessages, this.deferredMessages);
			this.deferredMessages = new ArrayList<>();
		}

		if (!this.cancelledIds.isEmpty()) {
			List<StoredUpstreamMessage> outgoing = new ArrayList<>();
			for (StoredUpstreamMessage storedUpstreamMessage : pendingMessages) {
				StoredUpstreamMessage msg = storedUpstreamMessage;
				if (!this.cancelledIds.contains(msg.messageId)) {
					outgoing.add(storedUpstreamMessage);
				}
			}
			pendingMessages = outgoing;
			this.cancelledIds = new LinkedHashSet<>();
		}
		this.pendingMessages = pendingMessages;
		return pendingMessages;
	}

	public static final PropertyRef[] properties;
	static {
		PropertyRef[] refs = new PropertyRef[1];
		refs[0] = new PropertyReference1Impl(ReflectionFactory.getOrCreateKotlinClass(UpstreamMessageStore.class),
				"persistedMessageAdapter", "getPersistedMessageAdapter()Lco/brimevio/plus/messaging/PersistedUpstreamMessageWrapperJsonAdapter;");
		properties = refs;
	}
}
