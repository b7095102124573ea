/*
 * Queues analytics events in a store and sends them to the server in parcels, choosing when to
 * send from each event's priority. storeEvent adds an event only if its id is new and its type is
 * under its pending limit, then pushes a SendRequest into a relay. The constructor wires three
 * streams off that relay: an IMMEDIATE request triggers a send at once, WHENEVER requests trigger
 * one after a quiet period of eventsSendDelay, and every eventsBatchSize WHENEVER requests trigger
 * one more. Each trigger calls scheduleSend, which waits for the referrer and a config update
 * before it hands off to a TaskRunner. Stored events are restored once pre-init reports ready.
 */
package app.dispatch;

import android.content.Context;

import kotlin.Pair;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import ir.metrix.UserInfo;
import ir.metrix.messaging.EventType;
import ir.metrix.messaging.SendPriority;
import app.scheduling.MetrixConfig;
import app.scheduling.MetrixLifecycle;
import app.scheduling.SafeStrings;
import app.scheduling.Schedulers;
import app.scheduling.ServerTimeManager;
import app.scheduling.ServiceLocator;
import uc.NetworkCourier;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import io.reactivex.rxjava3.core.Maybe;

public final class EventManager {

    /**
     * A PublishRelay keeps no value, so only subscribers already present at accept time see a
     * request; the constructor attaches all three before it returns.
     */
    public final com.jakewharton.rxrelay3.Relay<SendRequest> sendRequestRelay;
    /**
     * Envelope adapter, built on first getValue and reused afterwards; ActionConsumer kind 0 uses
     * it to log each parcel.
     */
    public final kotlin.Lazy parcelJsonAdapter;
    public final kotlin.Lazy sendRequestJsonAdapter;
    public final EventCounter eventStore;
    public final ErrorRaiser parcelStamper;
    public final MetrixConfig metrixConfig;
    public final NetworkCourier networkCourier;
    public final UserInfo userInfoHolder;
    public final ServerTimeManager timeProvider;
    public final Context context;
    public final MetrixLifecycle metrixLifecycle;

    /**
     * Each check rejects a null argument with an exception that carries the checked name, before
     * any field is set.
     */
    public EventManager(EventCounter payloadSource, ErrorRaiser errorRaiser, MetrixConfig metrixConfig, NetworkCourier networkCourier, UserInfo userInfoHolder, ServerTimeManager serverTimeManager, Context context, MetrixLifecycle metrixLifecycle, ServiceLocator moshi) {
        Intrinsics.checkNotNullParameter(payloadSource, "eventStore");
        Intrinsics.checkNotNullParameter(errorRaiser, "parcelStamper");
        Intrinsics.checkNotNullParameter(metrixConfig, "metrixConfig");
        Intrinsics.checkNotNullParameter(networkCourier, "networkCourier");
        Intrinsics.checkNotNullParameter(userInfoHolder, "userInfoHolder");
        Intrinsics.checkNotNullParameter(serverTimeManager, "timeProvider");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(metrixLifecycle, "metrixLifecycle");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.eventStore = payloadSource;
        this.parcelStamper = errorRaiser;
        this.metrixConfig = metrixConfig;
        this.networkCourier = networkCourier;
        this.userInfoHolder = userInfoHolder;
        this.timeProvider = serverTimeManager;
        this.context = context;
        this.metrixLifecycle = metrixLifecycle;
        // Lazy, so no adapter is built until first use.
        this.parcelJsonAdapter = kotlin.LazyKt.lazy(new ParcelAdapterProvider(moshi));
        this.sendRequestJsonAdapter = kotlin.LazyKt.lazy(new SendRequestAdapterProvider(moshi));
        com.jakewharton.rxrelay3.PublishRelay<SendRequest> publishRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.sendRequestRelay = publishRelay;
        Observable<SendRequest> immediateEvents = publishRelay.filter(ImmediatePriorityFilter.instance);
        Scheduler cpuThread = Schedulers.computationScheduler;
        Observable<SendRequest> immediateOnCpu = immediateEvents.observeOn(cpuThread);
        FlushOnImmediate flushOnImmediate = new FlushOnImmediate(this);
        // Each IMMEDIATE request is handled on the computation scheduler with no delay and no
        // batching.
        SafeStrings.subscribeObservable(immediateOnCpu, new String[0], null, flushOnImmediate, 2);
        // Each WHENEVER request restarts the timer, and a request reaches FlushOnWhenever only
        // after eventsSendDelay passes with no newer one. For example, with a 10 s delay, requests
        // at 0 s, 4 s and 9 s give a single flush at 19 s. The delay is read once here, so later
        // config changes do not reach this stream.
        Observable<SendRequest> wheneverEvents = publishRelay.filter(WheneverPriorityFilter.instance).debounce(metrixConfig.config().eventsSendDelay.toMillis(), TimeUnit.MILLISECONDS, Schedulers.ioScheduler).observeOn(cpuThread);
        FlushOnWhenever flushOnWhenever = new FlushOnWhenever(this);
        SafeStrings.subscribeObservable(wheneverEvents, new String[0], null, flushOnWhenever, 2);
        Observable<SendRequest> wheneverDebouncedEvents = publishRelay.filter(WheneverCountFilter.instance);
        // Read once at construction, like the debounce delay.
        int count = metrixConfig.config().eventsBatchSize;
        io.reactivex.rxjava3.functions.Supplier bufferSupplier = io.reactivex.rxjava3.internal.util.ArrayListSupplier.asSupplier();
        // Throws IllegalArgumentException when eventsBatchSize is zero or negative, so the
        // constructor fails before the buffer is built.
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(count, "count");
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(count, "skip");
        Objects.requireNonNull(bufferSupplier, "bufferSupplier is null");
        // With count equal to skip the lists do not overlap. With a batch size of 50, the 50th,
        // 100th and later WHENEVER requests each emit a list; fewer requests leave a partial list
        // waiting.
        Observable<List<EventManager.SendRequest>> wheneverDebouncedEventLists = new io.reactivex.rxjava3.internal.operators.observable.ObservableBuffer<>(wheneverDebouncedEvents, count, count, bufferSupplier).observeOn(cpuThread);
        FlushOnEventList flushOnEventList = new FlushOnEventList(this);
        SafeStrings.subscribeObservable(wheneverDebouncedEventLists, new String[0], null, flushOnEventList, 2);
        // take(1) completes on the first ready value, so the stored events are restored at most
        // once for this manager.
        Completable triggerCompletable = metrixLifecycle.preInitRelay.filter(app.scheduling.ReadyFilter.instance).take(1L).ignoreElements().observeOn(cpuThread);
        Intrinsics.checkNotNullExpressionValue(triggerCompletable, "preInitRelay.filter { it…().observeOn(cpuThread())");

        // Once pre-init is done, loads the stored events on the cpu thread
        final class SubscribeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                EventCounter store = EventManager.this.eventStore;
                Objects.requireNonNull(store);
                analytics.goals.StoredEventsSource storedEventsSource = new analytics.goals.StoredEventsSource<>(store);
                // The callable runs only on subscription, on the computation scheduler; if it
                // returns null the Maybe completes empty and only the empty action runs.
                Maybe restoreMaybe = Maybe.fromCallable(storedEventsSource);
                Scheduler cpuThread = Schedulers.computationScheduler;
                Objects.requireNonNull(cpuThread, "scheduler is null");
                RestoredEventsHandler onSuccess = new RestoredEventsHandler(EventManager.this);
                RestoreErrorHandler onError = RestoreErrorHandler.instance;
                io.reactivex.rxjava3.functions.Consumer<ir.metrix.messaging.SendPriority> successConsumer = onSuccess::invoke;
                io.reactivex.rxjava3.functions.Consumer<Throwable> errorConsumer = onError::invoke;
                io.reactivex.rxjava3.functions.Action completeAction = io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION;
                Objects.requireNonNull(successConsumer, "onSuccess is null");
                Objects.requireNonNull(errorConsumer, "onError is null");
                Objects.requireNonNull(completeAction, "onComplete is null");
                // An NPE is rethrown as is, throwIfFatal rethrows fatal errors, and any other
                // throwable is wrapped in an NPE with that throwable as its cause.
                try {
                    restoreMaybe.subscribeOn(cpuThread).subscribe(successConsumer, errorConsumer, completeAction);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
                return kotlin.Unit.INSTANCE;
            }

            public SubscribeAction() {
                super(0);
            }
        }
        SafeStrings.subscribeCompletable(triggerCompletable, new String[0], new SubscribeAction());
    }

    /**
     * Carries only the event's priority, since the flush streams react to when a request arrives,
     * not to which event it was.
     */
    public static final class SendRequest {
        public final SendPriority sendPriority;

        public SendRequest(SendPriority sendPriority) {
            Intrinsics.checkNotNullParameter(sendPriority, "sendPriority");
            this.sendPriority = sendPriority;
        }
    }

    // Sends once the referrer is known and the config has been updated
    public static final void scheduleSend(EventManager eventManager) {
        // Completes on the first value that passes ReferrerFilter.
        Completable triggerCompletable = eventManager.metrixLifecycle.referrerRelay.filter(app.scheduling.ReferrerFilter.instance).take(1L).ignoreElements();
        Scheduler cpuThread = Schedulers.computationScheduler;
        Completable observeOnCompletable = triggerCompletable.observeOn(cpuThread);
        Intrinsics.checkNotNullExpressionValue(observeOnCompletable, "referrerRelay.filter { i…().observeOn(cpuThread())");
        // andThen starts waiting for the config update only after the referrer step completes, so
        // the TaskRunner runs after both.
        Completable referrerThenTokenCompletable = observeOnCompletable.andThen(eventManager.metrixLifecycle.waitForConfigUpdate());
        Intrinsics.checkNotNullExpressionValue(referrerThenTokenCompletable, "metrixLifecycle.waitForR…le.waitForConfigUpdate())");
        SafeStrings.subscribeCompletable(referrerThenTokenCompletable, new String[0], new app.tasks.TaskRunner(eventManager));
    }

    public static void storeEvent(EventManager eventManager, EventKey eventKey, boolean synchronous, int i) {
        boolean formerSuccess;
        // A set bit 2 in i means the caller gave no synchronous value, which then defaults to
        // true.
        if ((i & 2) != 0) {
            synchronous = true;
        }
        Objects.requireNonNull(eventManager);
        EventCounter store = eventManager.eventStore;
        Objects.requireNonNull(store);
        // A duplicate id is logged with the event's JSON and rejected, so it never triggers a
        // send.
        if (store.storedEventIds.contains(eventKey.getId())) {
            app.logging.Loggers.logger.warn("EventStore", "Attempted to store event with duplicate id", new Pair<>("Event", store.eventAdapter.toJson(eventKey)));
            formerSuccess = false;
        } else {
            Integer num = store.pendingCounts.get(eventKey.getType());
            // A type with no entry in pendingCounts counts as zero pending.
            int pendingCount = num != null ? num : 0;
            MetrixConfig config = store.metrixConfig;
            EventType type = eventKey.getType();
            Objects.requireNonNull(config);
            Intrinsics.checkNotNullParameter(type, "type");
            // Each message type has its own limit of pending events
            int maxLimit;
            switch (type.ordinal()) {
                // Ordinals 2 and 3 share the session limit; an ordinal outside 0 to 4 throws
                // NoWhenBranchMatchedException.
                case 0:
                    maxLimit = config.config().maxPendingCustomEvents;
                    break;
                case 1:
                    maxLimit = config.config().maxPendingRevenueEvents;
                    break;
                case 2:
                case 3:
                    maxLimit = config.config().maxPendingSessionEvents;
                    break;
                case 4:
                    maxLimit = config.config().maxPendingSystemEvents;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The check is strict: with a limit of 100 and 99 pending, the event is accepted and
            // makes 100, and the next one of that type is rejected.
            if (pendingCount < maxLimit) {
                store.pendingEvents.add(eventKey);
                store.storedEventIds.add(eventKey.getId());
                // When synchronous is false the event goes into the in-memory list and id set, but
                // no StoreOperation.Add is emitted.
                if (synchronous) {
                    store.storeOperations.accept(new StoreOperation.Add(eventKey));
                }
                // The count is updated after the add, so the next call sees this event.
                store.updatePendingCount(eventKey.getType());
                formerSuccess = true;
            } else {
                // A rejected event is logged as a warning through aggregate, keyed
                // event_type_limit with a 500 ms duration and a PendingCountReporter for this
                // event.
                Logger2.LogRecord logEvent = app.logging.Loggers.logger.buildWarning();
                logEvent.withMessage("Ignoring event with type " + eventKey.getType() + ", too many events of this type are already pending");
                logEvent.withTag("EventStore");
                logEvent.withData("Pending Count", store.pendingCounts.get(eventKey.getType()));
                logEvent.aggregate("event_type_limit", new app.data.Duration(500L, TimeUnit.MILLISECONDS), new messaging2.PendingCountReporter(store, eventKey));
                app.logging.Loggers.logger.log(logEvent);
                formerSuccess = false;
            }
        }
        // Only accepted events emit a SendRequest; duplicates and events over their type's limit
        // never trigger a send.
        if (formerSuccess) {
            eventManager.sendRequestRelay.accept(new SendRequest(eventKey.getSendPriority()));
        }
    }

    /**
     * Sends the pending events, in parcels of at most eventsBatchSize events (the config's value at
     * the time of sending), one after another: each parcel's events become parcel events, get a
     * new id and the metadata stamps, are logged and posted. A sent parcel's events leave the store;
     * the first failed parcel ends the send with its error, and the rest stay for the next one.
     */
    public final Completable sendPendingEvents() {
        // The pending list is read once, so events stored after this call wait for the next send.
        List<EventKey> pending = eventStore.events();
        // Math.max keeps the step at least 1, so a zero batch size cannot loop forever. Example: 7
        // pending events with batch size 3 give ranges [0,3), [3,6) and [6,7).
        int batchSize = Math.max(1, metrixConfig.config().eventsBatchSize);
        List<List<EventKey>> batches = new java.util.ArrayList<>();
        for (int from = 0; from < pending.size(); from += batchSize) {
            batches.add(pending.subList(from, Math.min(pending.size(), from + batchSize)));
        }
        // concatMapSingle and concatMapCompletable handle one parcel at a time and in order, so a
        // failure stops the later parcels. NonEmptyFilter drops a parcel with no events before it
        // is logged or posted.
        return Observable.fromIterable(batches)
                .map(new ParcelMapper<List<EventKey>, List<ir.metrix.messaging.ParcelEvent>>(this, 1))
                .map((io.reactivex.rxjava3.functions.Function<List<ir.metrix.messaging.ParcelEvent>, bd.Envelope>) ParcelMapper2.instance)
                .concatMapSingle(new ParcelMapper<bd.Envelope, io.reactivex.rxjava3.core.Single<Parcel>>(this, 2))
                .filter(NonEmptyFilter.instance)
                .doOnNext(new ActionConsumer<Parcel>(this))
                .concatMapCompletable(new ParcelMapper<Parcel, Completable>(this, 0));
    }
}
