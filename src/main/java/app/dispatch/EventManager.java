package app.dispatch;

import android.content.Context;

import ce.HeaderPair;
import fb.Completable;
import fb.Observable;
import fb.Scheduler;
import ir.metrix.UserInfo;
import ir.metrix.messaging.MessageType;
import ir.metrix.messaging.SendPriority;
import app.scheduling.MetrixConfig;
import app.scheduling.MetrixLifecycle;
import app.scheduling.SafeStrings;
import app.scheduling.Schedulers;
import app.scheduling.ServerTimeManager;
import app.scheduling.ServiceLocator;
import uc.NetworkCourier;
import v3.Intrinsics;
import app.logging.Logger2;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import zc.Functions;

/**
 * Turns stored events into sends over three paths: each IMMEDIATE request, a pause in WHENEVER
 * requests, and every full batch of WHENEVER requests.
 */
public final class EventManager {

    public final q9.Relay<SendRequest> sendRequestRelay;
    public final ce.Lazy parcelJsonAdapter;
    public final ce.Lazy sendRequestJsonAdapter;
    public final PayloadSource eventStore;
    public final ErrorRaiser parcelStamper;
    public final MetrixConfig metrixConfig;
    public final NetworkCourier networkCourier;
    public final UserInfo userInfoHolder;
    public final ServerTimeManager timeProvider;
    public final Context context;
    public final MetrixLifecycle metrixLifecycle;

    public EventManager(PayloadSource payloadSource, ErrorRaiser errorRaiser, MetrixConfig metrixConfig, NetworkCourier networkCourier, UserInfo userInfoHolder, ServerTimeManager serverTimeManager, Context context, MetrixLifecycle metrixLifecycle, ServiceLocator moshi) {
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
        // Both adapters are built only when first read, so constructing this class does no adapter
        // lookup.
        this.parcelJsonAdapter = ae.DimensionUtil.lazy(new ParcelAdapterProvider(moshi));
        this.sendRequestJsonAdapter = ae.DimensionUtil.lazy(new SendRequestAdapterProvider(moshi));
        q9.PublishRelay<SendRequest> publishRelay = new q9.PublishRelay<>();
        this.sendRequestRelay = publishRelay;
        // Every IMMEDIATE request triggers its own send attempt, with no delay or batching.
        Observable<SendRequest> immediateEvents = publishRelay.filter(ImmediatePriorityFilter.instance);
        Scheduler cpuThread = Schedulers.computationScheduler;
        Observable<SendRequest> immediateOnCpu = immediateEvents.observeOn(cpuThread);
        FlushOnImmediate flushOnImmediate = new FlushOnImmediate(this);
        SafeStrings.subscribeObservable(immediateOnCpu, new String[0], null, flushOnImmediate, 2);
        // A send fires only after eventsSendDelay passes with no new WHENEVER request. Each new
        // request restarts the timer, which runs on the io scheduler.
        Observable<SendRequest> wheneverEvents = publishRelay.filter(WheneverPriorityFilter.instance).debounce(metrixConfig.config().eventsSendDelay.toMillis(), TimeUnit.MILLISECONDS, Schedulers.ioScheduler).observeOn(cpuThread);
        FlushOnWhenever flushOnWhenever = new FlushOnWhenever(this);
        SafeStrings.subscribeObservable(wheneverEvents, new String[0], null, flushOnWhenever, 2);
        // The same WHENEVER requests are also counted, so a stream that never pauses still
        // flushes. With a batch size of 10, 25 requests give two lists and a send for each. The
        // last 5 wait for the debounce.
        Observable<SendRequest> wheneverDebouncedEvents = publishRelay.filter(WheneverCountFilter.instance);
        int count = metrixConfig.config().eventsBatchSize;
        hb.Supplier bufferSupplier = tb.ArrayListSupplier.asSupplier();
        // Count and skip are equal, so batches never overlap. A batch size of zero or less is
        // rejected here, during construction.
        jb.ObjectHelper.verifyPositive(count, "count");
        jb.ObjectHelper.verifyPositive(count, "skip");
        Objects.requireNonNull(bufferSupplier, "bufferSupplier is null");
        Observable<List<EventManager.SendRequest>> wheneverDebouncedEventLists = new pb.ObservableBuffer<>(wheneverDebouncedEvents, count, count, bufferSupplier).observeOn(cpuThread);
        FlushOnEventList flushOnEventList = new FlushOnEventList(this);
        SafeStrings.subscribeObservable(wheneverDebouncedEventLists, new String[0], null, flushOnEventList, 2);
        // Stored events are restored once, after the first ready pre-init value. Later values are
        // ignored because of take(1).
        Completable triggerCompletable = metrixLifecycle.preInitRelay.filter(app.scheduling.ReadyFilter.instance).take(1L).ignoreElements().observeOn(cpuThread);
        Intrinsics.checkNotNullExpressionValue(triggerCompletable, "preInitRelay.filter { it…().observeOn(cpuThread())");

        // Once pre-init is done, loads the stored events on the cpu thread
        final class SubscribeAction extends oe.Lambda implements ne.Function0 {
            @Override
            public Object invoke() {
                PayloadSource store = EventManager.this.eventStore;
                Objects.requireNonNull(store);
                analytics.goals.StoredEventsSource storedEventsSource = new analytics.goals.StoredEventsSource<>(store);
                ob.SourceMaybe restoreMaybe = new ob.SourceMaybe<>(storedEventsSource);
                Scheduler cpuThread = Schedulers.computationScheduler;
                Objects.requireNonNull(cpuThread, "scheduler is null");
                RestoredEventsHandler onSuccess = new RestoredEventsHandler(this);
                RestoreErrorHandler onError = RestoreErrorHandler.instance;
                zc.EmptyCompletion onComplete = zc.EmptyCompletion.instance;
                hb.Consumer successConsumer = Functions.toConsumer(onSuccess);
                hb.Consumer errorConsumer = Functions.toErrorConsumer(onError);
                hb.Action completeAction = Functions.toAction(onComplete);
                Objects.requireNonNull(successConsumer, "onSuccess is null");
                Objects.requireNonNull(errorConsumer, "onError is null");
                Objects.requireNonNull(completeAction, "onComplete is null");
                ob.MaybeCallbackObserver observer = new ob.MaybeCallbackObserver<>(successConsumer, errorConsumer, completeAction);
                // Failures other than NullPointerException are rethrown as a NullPointerException
                // that carries the cause. Fatal errors are rethrown first.
                try {
                    ob.SubscribeOnMaybeObserver subscribeOnObserver = new ob.SubscribeOnMaybeObserver<>(observer);
                    ib.DisposableHelper.setOnce(observer, subscribeOnObserver);
                    ib.SequentialDisposable task = subscribeOnObserver.task;
                    // The stored events are read on the computation scheduler, not on the caller's
                    // thread.
                    gb.Disposable disposable = cpuThread.scheduleDirect(new ob.SubscribeTask<>(subscribeOnObserver, restoreMaybe));
                    Objects.requireNonNull(task);
                    ib.DisposableHelper.replace(task, disposable);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    kd.Exceptions.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
                return ce.Unit.INSTANCE;
            }

            public SubscribeAction() {
                super(0);
            }
        }
        SafeStrings.subscribeCompletable(triggerCompletable, new String[0], new SubscribeAction());
    }

    public static final class SendRequest {
        public final SendPriority sendPriority;

        public SendRequest(SendPriority sendPriority) {
            Intrinsics.checkNotNullParameter(sendPriority, "sendPriority");
            this.sendPriority = sendPriority;
        }
    }

    // Sends once the referrer is known and the config has been updated
    public static final void scheduleSend(EventManager eventManager) {
        // Each call adds a new wait, so several triggers before the referrer arrives each lead to
        // a send.
        Completable triggerCompletable = eventManager.metrixLifecycle.referrerRelay.filter(app.scheduling.ReferrerFilter.instance).take(1L).ignoreElements();
        Scheduler cpuThread = Schedulers.computationScheduler;
        Completable observeOnCompletable = triggerCompletable.observeOn(cpuThread);
        Intrinsics.checkNotNullExpressionValue(observeOnCompletable, "referrerRelay.filter { i…().observeOn(cpuThread())");
        // The config-update wait begins only after the referrer step completes.
        Completable referrerThenTokenCompletable = observeOnCompletable.andThen(eventManager.metrixLifecycle.waitForConfigUpdate());
        Intrinsics.checkNotNullExpressionValue(referrerThenTokenCompletable, "metrixLifecycle.waitForR…le.waitForConfigUpdate())");
        SafeStrings.subscribeCompletable(referrerThenTokenCompletable, new String[0], new analytics.goals.BackgroundTask(eventManager));
    }

    /**
     * When bit 2 of i is set, the passed synchronous value is replaced by true. A send request is
     * emitted only if the event was accepted.
     */
    public static void storeEvent(EventManager eventManager, EventKey eventKey, boolean synchronous, int i) {
        boolean formerSuccess;
        if ((i & 2) != 0) {
            synchronous = true;
        }
        Objects.requireNonNull(eventManager);
        PayloadSource store = eventManager.eventStore;
        Objects.requireNonNull(store);
        // A duplicate id is logged and dropped without touching the counts or sending.
        if (store.storedEventIds.contains(eventKey.getId())) {
            app.logging.Loggers.logger.warn("EventStore", "Attempted to store event with duplicate id", new HeaderPair<>("Event", store.eventAdapter.toJson(eventKey)));
            formerSuccess = false;
        } else {
            Integer num = store.pendingCounts.get(eventKey.getType());
            // A type with no recorded count is treated as having zero pending events.
            int pendingCount = num != null ? num : 0;
            MetrixConfig config = store.metrixConfig;
            MessageType type = eventKey.getType();
            Objects.requireNonNull(config);
            Intrinsics.checkNotNullParameter(type, "type");
            // Each message type has its own limit of pending events
            int maxLimit;
            // Ordinals 2 and 3 share the session limit. A new MessageType constant without a case
            // here throws.
            switch (type.ordinal()) {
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
            // The comparison is strict: a limit of 100 admits at most 100 pending events of a
            // type, and a limit of 0 rejects them all.
            if (pendingCount < maxLimit) {
                store.pendingEvents.add(eventKey);
                store.storedEventIds.add(eventKey.getId());
                // When synchronous is false, the event is kept only in memory and no store
                // operation is emitted.
                if (synchronous) {
                    store.storeOperations.accept(new StoreOperation.Add(eventKey));
                }
                store.updatePendingCount(eventKey.getType());
                formerSuccess = true;
            } else {
                Logger2.LogEvent logEvent = app.logging.Loggers.logger.buildWarning();
                logEvent.withMessage("Ignoring event with type " + eventKey.getType() + ", too many events of this type are already pending");
                logEvent.withTag("EventStore");
                logEvent.withData("Pending Count", store.pendingCounts.get(eventKey.getType()));
                // Repeated limit warnings within 500 ms are aggregated into one report.
                logEvent.aggregate("event_type_limit", new xc.TimeSource(500L, TimeUnit.MILLISECONDS), (ne.Callback) new messaging2.PendingCountReporter(store, eventKey));
                app.logging.Loggers.logger.log(logEvent);
                formerSuccess = false;
            }
        }
        if (formerSuccess) {
            eventManager.sendRequestRelay.accept(new SendRequest(eventKey.getSendPriority()));
        }
    }
}
