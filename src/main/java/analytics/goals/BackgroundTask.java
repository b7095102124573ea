/*
 * Runs one of fifteen background jobs through a single Callable: each constructor stores a kind
 * number and the object that job needs, and call() switches on kind and casts the target back to
 * that type. The jobs cover goal tracking, notification store checks, restoring persisted upstream
 * messages and events from SharedPreferences, building the upstream send stream, courier selection
 * at registration, image download and decode, and recording a session-stop event. GoalStore's
 * static goalIds and goalsByActivity are shared: kinds 2 and 3 write them and kinds 0 and 1 read
 * them. Kind 2 replaces the map, so it has to run before the fragment entries that kind 1 needs
 * are recorded. Kind 9 builds a kind-7 task over itself to produce part of its stream, and any
 * throwable from a job leaves call() unwrapped.
 */
package analytics.goals;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage;
import co.brimevio.plus.internal.BrimevioException;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapper;
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapperJsonAdapter;
import co.brimevio.plus.messaging.UpstreamMessage;
import co.brimevio.plus.messaging.UpstreamMessageState;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;

import com.google.android.gms.internal.firebase_messaging.zzl;
import com.google.android.gms.internal.firebase_messaging.zzt;
import com.squareup.moshi.JsonDataException;

import common.IdGenerator;
import common.TimeSource;
import config.SdkConfig;
import app.data.Duration;
import app.data.PackageInfoProvider;
import eventlog.EventLog;
import eventlog.EventLogger;
import events.EventAction;
import app.dispatch.EventCounter;
import app.dispatch.EventKey;
import app.dispatch.EventManager;
import events.SessionEventFactory;
import app.session.SessionFragmentInfo;
import helpers.ExceptionUtils;
import images.ImageDownloader;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableGroupBy;
import logging.LogHelper;
import log.Logger2;
import app.callbacks.LoggingConsumer;
import markers.PendingMarker;
import app.messaging.upstream.AlwaysTrueFilter;
import messaging.CourierService;
import app.messaging.upstream.GroupBufferMapper;
import messaging.OutboundCourier;
import app.messaging.upstream.ParcelHandler;
import app.messaging.upstream.SendableFilter;
import app.messaging.upstream.SentStateFilter;
import app.messaging.upstream.StoredUpstreamMessage;
import app.messaging.upstream.UnsentStateFilter;
import app.messaging.upstream.UpstreamKeyMapper;
import app.messaging.upstream.UpstreamMessageStore;
import notification.DelayCheckFilter;
import notification.NotificationStore;
import messaging.BooleanNegator;
import messaging.ParcelAction;
import messaging.RawUpstreamMessage;
import sending.SendResultCheck;
import messaging.UpstreamRescheduler;
import sending.UpstreamSender;
import session.SessionStopTask;
import tasks.ActivityReachInput;
import app.registration.RegistrationManager;
import threads.AppSchedulers;
import util.HexUtils;
import app.brimevio.internal.MultiTask;

import ir.metrix.messaging.SessionStopEvent;
import ir.metrix.session.SessionActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

/**
 * Implements Callable<Object> so each kind can hand back its own result: Unit, a Boolean, a
 * notification message, a priority, a stream, a Bitmap or null, among others.
 */
public final class BackgroundTask<V> implements Callable<Object> {
    // Selects the work done by call(); each constructor sets its own value.
    public final int kind;
    /**
     * Object the selected job works on. call() casts it to the type the matching constructor
     * accepted, so a kind paired with any other target type fails with ClassCastException.
     */
    public final Object target;

    /**
     * Kind 8: restores persisted upstream messages from the store's preferences.
     */
    public BackgroundTask(UpstreamMessageStore store) {
        kind = 8;
        target = store;
    }

    @Override
    public Object call() {
        // The whole switch sits in one try, so every failure, checked ones included, leaves
        // through sneakyThrow unchanged.
        try {
            switch (this.kind) {
                case 0:
                    {
                        // Builds a goal-reached message for an activity goal from the key's
                        // attributes, the handler's current session id and GoalStore's goal id
                        // list. The last argument is an empty list, in the position where case 1
                        // passes its per-activity goal list.
                        Map map = ExceptionUtils.toMap(((ActivityGoalKey) ((ActivityReachInput) this.target).key).attributes);
                        List list = ExceptionUtils.toList(((ActivityGoalKey) ((ActivityReachInput) this.target).key).attributes);
                        String sessionId = ((ActivityReachHandler) ((ActivityReachInput) this.target).handler).sessionIdProvider.get();
                        co.brimevio.plus.analytics.goal.a_2 goalType = co.brimevio.plus.analytics.goal.a_2.ACTIVITY_REACH;
                        String name = ((ActivityGoalKey) ((ActivityReachInput) this.target).key).name;
                        GoalStore goalStore = GoalStore.INSTANCE;
                        List<String> goalIds = GoalStore.goalIds;
                        EmptyList emptyList = EmptyList.INSTANCE;
                        GoalReachedMessage goalReachedMessage = new GoalReachedMessage(sessionId, goalType, name, map, list, goalIds, emptyList);
                        Logger2 logger = LogHelper.logger;
                        Pair[] pairs = new Pair[1];
                        // The session id is read from the provider a second time for the log
                        // entry, so the logged id comes from a separate call.
                        String currentSessionId = ((ActivityReachHandler) ((ActivityReachInput) this.target).handler).sessionIdProvider.get();
                        pairs[0] = new Pair<>("Session Id", currentSessionId);
                        // Logs first, then sends the message with priority SOON through the
                        // handler's postOffice, and the job returns Unit.
                        logger.debug("Analytics", "Goal", "Activity goal has been reached", pairs);
                        ((ActivityReachHandler) ((ActivityReachInput) this.target).handler).postOffice.send(goalReachedMessage, co.brimevio.plus.messaging.b_2.SOON);
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        // Same shape as case 0 but for a fragment goal. The last list comes from
                        // GoalStore's entry for this task's input.
                        Map map = ExceptionUtils.toMap(((FragmentGoalKey) ((SessionFunnelTask) this.target).key).attributes);
                        List list = ExceptionUtils.toList(((FragmentGoalKey) ((SessionFunnelTask) this.target).key).attributes);
                        String sessionId = ((FragmentReachHandler) ((SessionFunnelTask) this.target).handler).sessionIdProvider.get();
                        co.brimevio.plus.analytics.goal.a_2 goalType = co.brimevio.plus.analytics.goal.a_2.FRAGMENT_REACH;
                        String name = ((FragmentGoalKey) ((SessionFunnelTask) this.target).key).name;
                        GoalStore goalStore = GoalStore.INSTANCE;
                        List<String> goalIds = GoalStore.goalIds;
                        List<String> activityGoals = GoalStore.goalsByActivity.get(((SessionFunnelTask) this.target).input);
                        // A missing entry for the input throws NullPointerException through
                        // Kotlin's Intrinsics before any message is built or sent. Case 3 is what
                        // fills these entries.
                        if (activityGoals == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        GoalReachedMessage goalReachedMessage = new GoalReachedMessage(sessionId, goalType, name, map, list, goalIds, activityGoals);
                        Logger2 logger = LogHelper.logger;
                        Pair[] pairs = new Pair[1];
                        String currentSessionId = ((FragmentReachHandler) ((SessionFunnelTask) this.target).handler).sessionIdProvider.get();
                        pairs[0] = new Pair<>("Session Id", currentSessionId);
                        logger.debug("Analytics", "Goal", "Fragment goal has been reached", pairs);
                        ((FragmentReachHandler) ((SessionFunnelTask) this.target).handler).postOffice.send(goalReachedMessage, co.brimevio.plus.messaging.b_2.SOON);
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        GoalStore goalStore = GoalStore.INSTANCE;
                        // Registering a goal id replaces goalsByActivity with a new empty map. Any
                        // per-activity lists that case 3 built before this call are dropped.
                        GoalStore.goalsByActivity = new LinkedHashMap<>();
                        List<String> goalIds = GoalStore.goalIds;
                        // goalIds is cast to ArrayList, so any other List implementation throws
                        // ClassCastException. The job returns the Boolean from add, and a
                        // duplicate id is appended again.
                        return ((ArrayList) goalIds).add((String) this.target);
                    }
                case 3:
                    {
                        GoalStore goalStore = GoalStore.INSTANCE;
                        // Appends the fragment info's type to the list stored under its key, or
                        // creates a one-element list when the key is new.
                        List<String> activityGoals = GoalStore.goalsByActivity.get(((SessionFragmentInfo) this.target).key);
                        // Returns the Boolean from add when the list existed. Otherwise it returns
                        // the result of put, which is null for a key with no previous value.
                        return activityGoals != null ? activityGoals.add(((SessionFragmentInfo) this.target).type) : GoalStore.goalsByActivity.put(((SessionFragmentInfo) this.target).key, ae.a_2.r(new String[]{((SessionFragmentInfo) this.target).type}));
                    }
                case 4:
                    // Throws the exception given to the constructor only when the task runs,
                    // through the sneakyThrow path below.
                    throw ((Exception) this.target);
                case 5:
                    {
                        // Reads the time at which the shown notification was stored; -1 means
                        // nothing is stored.
                        NotificationStore notificationStore = ((DelayCheckFilter) this.target).storage;
                        long shownTime = notificationStore.shownTime.get().longValue();
                        // The age is now minus shownTime, and anything strictly older than 7 days
                        // is expired. Example: an entry stored 8 days ago is over the limit, so
                        // the shown entry is cleared and null is returned.
                        boolean expired = System.currentTimeMillis() - shownTime > ExceptionUtils.ofDays(7L).toMillis();
                        if (shownTime != -1L && expired) {
                            notificationStore.clearShown();
                        }
                        if (shownTime != -1L && !expired) {
                            NotificationMessage shownMessage = notificationStore.shownMessage.get();
                            // A message whose a_5 equals the sentinel's and whose b and c are null
                            // counts as no message. Any other message is returned while it is
                            // younger than 7 days.
                            if (!Intrinsics.areEqual(shownMessage.a_5, notificationStore.sentinel.a_5) || shownMessage.b != null || shownMessage.c != null) {
                                return shownMessage;
                            }
                        }
                        return null;
                    }
                case 6:
                    {
                        NotificationStore notificationStore = ((DelayCheckFilter) this.target).storage;
                        // Same age check as case 5, but for the pending notification and its own
                        // timestamp.
                        long pendingTime = notificationStore.pendingTime.get().longValue();
                        // Unlike case 5 this uses >=, so a pending entry exactly 7 days old
                        // already counts as expired and is cleared.
                        boolean expired = System.currentTimeMillis() - pendingTime >= ExceptionUtils.ofDays(7L).toMillis();
                        if (pendingTime != -1L && expired) {
                            notificationStore.clearPending();
                        }
                        if (pendingTime != -1L && !expired) {
                            NotificationMessage notificationMessage = notificationStore.pendingMessage.get();
                            // An entry that matches the sentinel, by the same test as case 5,
                            // becomes null here, but the version check below still runs.
                            if (Intrinsics.areEqual(notificationMessage.a_5, notificationStore.sentinel.a_5) && notificationMessage.b == null && notificationMessage.c == null) {
                                notificationMessage = null;
                            }
                            // Looks up the app's version code. A null result aborts the job with
                            // an exception instead of returning null.
                            Long packageVersion = PackageInfoProvider.getVersionCode(notificationStore.packageName, null, 1);
                            if (packageVersion == null) {
                                throw new BrimevioException("Could not obtain application version code");
                            }
                            long appVersionCode = packageVersion;
                            Long minVersionCode;
                            long requiredVersionCode;
                            // The required value is the message's H when the message and H are
                            // both non-null, otherwise -1.
                            if (notificationMessage != null && (minVersionCode = notificationMessage.H) != null) {
                                requiredVersionCode = minVersionCode;
                            } else {
                                requiredVersionCode = -1L;
                            }
                            // The message is returned only if the required value is at least the
                            // app's version code. Example: an H of 40 with app version 42 fails,
                            // so the entry is cleared. With no H, -1 is below any version code of
                            // 0 or more, so the entry is cleared as well.
                            if (requiredVersionCode >= appVersionCode) {
                                return notificationMessage;
                            }
                            // Reached when the version check fails. The pending entry is cleared
                            // and the job falls through to return null.
                            notificationStore.clearPending();
                        }
                        return null;
                    }
                case 7:
                    // The target here is the kind-9 task, not the sender; its own target supplies
                    // the UpstreamSender whose message store stream is used. The stream passes
                    // through SentStateFilter, AlwaysTrueFilter, UpstreamRescheduler and
                    // BooleanNegator in that order.
                    return new ya.i_2<>(new ya.e_2<>(new xa.e_2<>(new xa.s_2<>(((UpstreamSender) ((BackgroundTask) this.target).target).postOffice.messageStore.observeMessages(), SentStateFilter.INSTANCE), AlwaysTrueFilter.INSTANCE), UpstreamRescheduler.INSTANCE), BooleanNegator.INSTANCE).r();
                case 8:
                    {
                        // Every key in the store's preferences is treated as one persisted
                        // upstream message holding JSON.
                        SharedPreferences sharedPreferences = ((UpstreamMessageStore) this.target).preferences;
                        Set<String> keySet = sharedPreferences.getAll().keySet();
                        ArrayList<String> failedKeys = new ArrayList<>();
                        ArrayList<StoredUpstreamMessage> restoredMessages = new ArrayList<>();
                        // With no keys the job returns null at once, and nothing is logged or
                        // reported.
                        if (keySet.size() > 0) {
                            // Starts at WHENEVER and is raised to the highest priority, in
                            // compareTo order, among the restored messages. This value is the
                            // job's result.
                            co.brimevio.plus.messaging.b_2 minimumPriority = co.brimevio.plus.messaging.b_2.WHENEVER;
                            for (String key : keySet) {
                                String string = ((UpstreamMessageStore) this.target).preferences.getString(key, "");
                                // Blank or missing values are skipped without being counted as
                                // failures, which matters for the all-failed test at the end.
                                if (string != null && !StringsKt.isBlank(string)) {
                                    PersistedUpstreamMessageWrapper persistedUpstreamMessageWrapper = null;
                                    try {
                                        Lazy lazy = ((UpstreamMessageStore) this.target).messageAdapterLazy;
                                        KProperty<?> adapterProperty = UpstreamMessageStore.delegatedProperties[0];
                                        // The adapter comes from the store's Lazy, so it is built
                                        // on first access.
                                        persistedUpstreamMessageWrapper = (PersistedUpstreamMessageWrapper) ((PersistedUpstreamMessageWrapperJsonAdapter) lazy.getValue()).fromJson(string);
                                    } catch (Exception e) {
                                        // Only IO and JSON data errors are tolerated: the key is
                                        // logged and recorded as failed. Any other exception is
                                        // rethrown and aborts the whole restore before anything is
                                        // added to the store.
                                        if ((e instanceof IOException) || (e instanceof JsonDataException)) {
                                            LogHelper.logger.warnWithThrowable("Messaging", "Unable to recover persisted upstream message", e, new Pair<>("Message Data", string));
                                            failedKeys.add(key);
                                        } else {
                                            throw e;
                                        }
                                    }
                                    if (persistedUpstreamMessageWrapper != null) {
                                        // Rebuilds a RawUpstreamMessage from the wrapper and wraps
                                        // it in a StoredUpstreamMessage. That object keeps the
                                        // priority, attempt count, parcel id, duration, state and
                                        // counts, and the literal true is passed as its fifth
                                        // argument.
                                        UpstreamMessage upstreamMessage = new RawUpstreamMessage(persistedUpstreamMessageWrapper.a, persistedUpstreamMessageWrapper.b, persistedUpstreamMessageWrapper.j, persistedUpstreamMessageWrapper.d);
                                        UpstreamMessageStore upstreamMessageStore = (UpstreamMessageStore) this.target;
                                        String messageId = upstreamMessage.b;
                                        co.brimevio.plus.messaging.b_2 messagePriority = persistedUpstreamMessageWrapper.c;
                                        int attempts = persistedUpstreamMessageWrapper.e;
                                        String parcelId = persistedUpstreamMessageWrapper.f;
                                        Duration duration = persistedUpstreamMessageWrapper.g;
                                        UpstreamMessageState upstreamMessageState = persistedUpstreamMessageWrapper.h;
                                        Map<String, Integer> counts = persistedUpstreamMessageWrapper.i;
                                        // After each message is added, incrementAttempts is called
                                        // once with that message's a_5 value.
                                        restoredMessages.add(new StoredUpstreamMessage(upstreamMessageStore, messageId, upstreamMessage, messagePriority, true, attempts, parcelId, duration, upstreamMessageState, counts));
                                        ((UpstreamMessageStore) this.target).incrementAttempts(upstreamMessage.a_5);
                                        if (persistedUpstreamMessageWrapper.c.compareTo(minimumPriority) > 0) {
                                            minimumPriority = persistedUpstreamMessageWrapper.c;
                                        }
                                    }
                                }
                            }
                            ((UpstreamMessageStore) this.target).deferredMessages.addAll(restoredMessages);
                            // Restored messages are added to deferredMessages and their ids to
                            // allowedIds before logging, so both follow the restored list.
                            Set allowedIds = ((UpstreamMessageStore) this.target).allowedIds;
                            int capacity = CollectionsKt.collectionSizeOrDefault(restoredMessages, 10);
                            ArrayList messageIds = new ArrayList(capacity);
                            Iterator<StoredUpstreamMessage> restoredIterator = restoredMessages.iterator();
                            while (restoredIterator.hasNext()) {
                                messageIds.add(restoredIterator.next().messageId);
                            }
                            allowedIds.addAll(messageIds);
                            Logger2 logger = LogHelper.logger;
                            // The number in this text is the number of keys, blank and failed ones
                            // included, not the number of messages restored.
                            String summary = "Restored " + keySet.size() + " pending outbound message, will schedule with priority " + minimumPriority;
                            Pair[] pairs = new Pair[1];
                            // Groups restored messages by their a_5 value, in first-seen order, to
                            // log a count per value. Example: values 1, 1, 3 are logged as {1=2,
                            // 3=1}.
                            LinkedHashMap messagesByType = new LinkedHashMap();
                            for (Object restored : restoredMessages) {
                                Integer type = ((StoredUpstreamMessage) restored).message.a_5;
                                Object group = messagesByType.get(type);
                                if (group == null) {
                                    group = new ArrayList();
                                    messagesByType.put(type, group);
                                }
                                ((List) group).add(restored);
                            }
                            int size = messagesByType.size();
                            ArrayList typeCounts = new ArrayList(size);
                            for (Map.Entry entry : (Set<Map.Entry>) messagesByType.entrySet()) {
                                typeCounts.add(new Pair(entry.getKey(), Integer.valueOf(((List) entry.getValue()).size())));
                            }
                            pairs[0] = new Pair<>("Message Types", MapsKt.toMap(typeCounts));
                            logger.debug("Messaging", summary, pairs);
                            // After logging, each key that failed to parse is passed to
                            // changeSubject as a MessageIdAction.
                            Iterator<String> failedIterator = failedKeys.iterator();
                            while (failedIterator.hasNext()) {
                                ((UpstreamMessageStore) this.target).changeSubject.c(new ParcelAction.MessageIdAction(failedIterator.next()));
                            }
                            // Returns the priority unless every key failed to parse. Example: 3
                            // keys with 1 failure return the highest restored priority; 2 keys
                            // that both fail return null; 2 blank keys return WHENEVER, because
                            // blank keys are not failures.
                            if (failedKeys.size() != keySet.size()) {
                                return minimumPriority;
                            }
                        }
                        return null;
                    }
                case 9:
                    {
                        // Sending needs an outbound courier. Without one, the error is logged and
                        // a stream built from Boolean.FALSE is returned instead of the send chain.
                        OutboundCourier outbound = ((UpstreamSender) this.target).courierLounge.getOutbound();
                        if (outbound == null) {
                            LogHelper.logger.error("Messaging", "Can not send parcel while no couriers available");
                            return na.r_2.j(Boolean.FALSE);
                        }
                        ParcelHandler postOffice = ((UpstreamSender) this.target).postOffice;
                        // groupSize is derived from the post office's config and handed to
                        // GroupBufferMapper for each group.
                        int groupSize = HexUtils.bufferSizeOf(postOffice.config);
                        Observable messages = postOffice.messageStore.observeMessages();
                        SendableFilter sendableFilter = new SendableFilter<>(postOffice);
                        // Messages from the store pass SendableFilter, which holds the post
                        // office, and then UnsentStateFilter before grouping.
                        xa.s_2 sendable = new xa.s_2<>(messages, sendableFilter);
                        UnsentStateFilter unsentFilter = UnsentStateFilter.INSTANCE;
                        xa.s_2 unsent = new xa.s_2<>(sendable, unsentFilter);
                        UpstreamKeyMapper keyMapper = UpstreamKeyMapper.INSTANCE;
                        Function identity = ra.a_2.a;
                        int bufferSize = na.f_2.a;
                        // RxJava's check throws IllegalArgumentException when the buffer size is
                        // not positive.
                        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                        // Groups messages by UpstreamKeyMapper's key, keeps each message unchanged
                        // as the value, and maps every group through GroupBufferMapper.
                        Observable grouped = new ObservableGroupBy<>(unsent, keyMapper, identity, bufferSize, false).k(new GroupBufferMapper<>(postOffice, groupSize));
                        AppSchedulers schedulers = AppSchedulers.INSTANCE;
                        Scheduler scheduler = AppSchedulers.background;
                        // Both scheduling calls receive the same background scheduler from
                        // AppSchedulers.
                        Observable scheduled = grouped.v(scheduler).r(scheduler);
                        LoggingConsumer loggingConsumer = new LoggingConsumer<>(this);
                        Consumer<Object> emptyConsumer = ra.a_2.d;
                        Action emptyAction = ra.a_2.c;
                        // LoggingConsumer is attached with empty handlers for the other callbacks.
                        // Each item then goes to a MultiTask built from this task and the chosen
                        // courier.
                        Observable sent = scheduled.h(loggingConsumer, emptyConsumer, emptyAction, emptyAction).n(new MultiTask(this, outbound));
                        // The kind-7 task made here wraps this task, so case 7 reaches the sender
                        // through it.
                        BackgroundTask rescheduleTask = new BackgroundTask<>(this);
                        xa.l_2 rescheduled = new xa.l_2<>(rescheduleTask);
                        xa.l0_2 combined = new xa.l0_2<>(sent, rescheduled);
                        SendResultCheck resultCheck = SendResultCheck.INSTANCE;
                        // The combined stream is checked by SendResultCheck and returned as the
                        // job's result.
                        return new xa.c_2<>(combined, resultCheck);
                    }
                case 10:
                    // Runs the Kotlin function given to the constructor and returns its result.
                    return ((Function0) this.target).invoke();
                case 11:
                    {
                        // Both an inbound and an outbound courier are needed. A missing one is
                        // logged, and the job still returns Unit.
                        CourierService inbound = ((RegistrationManager) this.target).courierLounge.getInbound();
                        if (inbound == null) {
                            LogHelper.logger.error("Registration", "No available service");
                        } else {
                            OutboundCourier outbound = ((RegistrationManager) this.target).courierLounge.getOutbound();
                            if (outbound == null) {
                                LogHelper.logger.error("Registration", "No available service for sending data");
                            } else {
                                // The outbound courier's getType value serves as the parcel size,
                                // both in the log entry and in the config.
                                int parcelSize = outbound.getType();
                                Logger2 logger = LogHelper.logger;
                                Pair[] pairs = new Pair[3];
                                String inboundToken = inbound.getToken();
                                pairs[0] = new Pair<>("Inbound", inboundToken);
                                String outboundId = outbound.getId();
                                pairs[1] = new Pair<>("Outbound", outboundId);
                                String parcelSizeText = String.valueOf(parcelSize);
                                pairs[2] = new Pair<>("Message size", parcelSizeText);
                                logger.debug("Registration", "Selected courier", pairs);
                                SdkConfig config = ((RegistrationManager) this.target).config;
                                // Writes upstream_max_parcel_size only when the value differs from
                                // the stored one, with 750 assumed when none is stored. Example:
                                // nothing stored and a courier value of 750 writes nothing, while
                                // a value of 2048 stores "2048".
                                if (config.getInteger("upstream_max_parcel_size", 750) != parcelSize) {
                                    config.set("upstream_max_parcel_size", String.valueOf(parcelSize));
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 12:
                    {
                        ImageDownloader imageDownloader = (ImageDownloader) this.target;
                        String urlText = String.valueOf(imageDownloader.url);
                        StringBuilder sb = new StringBuilder(urlText.length() + 22);
                        sb.append("Starting download of: ");
                        sb.append(urlText);
                        Log.i("FirebaseMessaging", sb.toString());
                        // Content-Length is checked before reading. URLConnection reports -1 when
                        // the length is unknown, so such responses pass here and rely on the size
                        // check after reading.
                        URLConnection connection = imageDownloader.url.openConnection();
                        if (connection.getContentLength() > 1048576) {
                            throw new IOException("Content-Length exceeds max size of 1048576");
                        }
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes;
                        try {
                            // The stream is kept on the downloader before reading starts.
                            imageDownloader.inputStream = inputStream;
                            // The limit argument is 1048577, one above the size limit checked
                            // after the read.
                            bytes = zzl.zza(zzl.zzb(inputStream, 1048577L));
                        } catch (Throwable readError) {
                            // On a read failure the stream is closed, and any close failure is
                            // passed to zzt.zza together with the read failure. The read failure
                            // is then rethrown.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable closeError) {
                                    zzt.zza(readError, closeError);
                                }
                            }
                            throw readError;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Level 2 is Android's VERBOSE; the byte count is logged only when that
                        // level is enabled for this tag.
                        if (Log.isLoggable("FirebaseMessaging", 2)) {
                            String downloadedUrl = String.valueOf(imageDownloader.url);
                            StringBuilder sb2 = new StringBuilder(downloadedUrl.length() + 34);
                            sb2.append("Downloaded ");
                            sb2.append(bytes.length);
                            sb2.append(" bytes from ");
                            sb2.append(downloadedUrl);
                            Log.v("FirebaseMessaging", sb2.toString());
                        }
                        // Rejects bodies over 1048576 bytes even when no Content-Length was sent.
                        if (bytes.length > 1048576) {
                            throw new IOException("Image exceeds max size of 1048576");
                        }
                        // BitmapFactory returns null for bytes it cannot decode, and that becomes
                        // an IOException naming the URL.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            String failedUrl = String.valueOf(imageDownloader.url);
                            StringBuilder sb4 = new StringBuilder(failedUrl.length() + 24);
                            sb4.append("Failed to decode image: ");
                            sb4.append(failedUrl);
                            throw new IOException(sb4.toString());
                        }
                        // Level 3 is Android's DEBUG.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String imageUrl = String.valueOf(imageDownloader.url);
                            StringBuilder sb3 = new StringBuilder(imageUrl.length() + 31);
                            sb3.append("Successfully downloaded image: ");
                            sb3.append(imageUrl);
                            Log.d("FirebaseMessaging", sb3.toString());
                        }
                        return bitmap;
                    }
                case 13:
                    {
                        // Same restore procedure as case 8, applied to events stored in the
                        // counter's preferences.
                        SharedPreferences sharedPreferences = ((EventCounter) this.target).preferences;
                        Set<String> keySet = sharedPreferences.getAll().keySet();
                        ArrayList<String> failedKeys = new ArrayList<>();
                        ArrayList<EventKey> restoredEvents = new ArrayList<>();
                        if (keySet.size() > 0) {
                            ir.metrix.messaging.d_2 minimumPriority = ir.metrix.messaging.d_2.WHENEVER;
                            for (String key : keySet) {
                                String string = ((EventCounter) this.target).preferences.getString(key, "");
                                if (string != null && !StringsKt.isBlank(string)) {
                                    EventKey eventKey = null;
                                    try {
                                        // Events are parsed with the counter's adapter field
                                        // directly, with no Lazy around it.
                                        eventKey = ((EventCounter) this.target).adapter.fromJson(string);
                                    } catch (Exception e) {
                                        // IO and JSON data errors mark the key as failed. Any
                                        // other exception aborts the restore before pendingEvents
                                        // is touched.
                                        if ((e instanceof IOException) || (e instanceof JsonDataException)) {
                                            EventLog.logger.logWarning("EventStore", "Unable to recover persisted event", e, new Pair<>("Event Data", string));
                                            failedKeys.add(key);
                                        } else {
                                            throw e;
                                        }
                                    }
                                    if (eventKey != null) {
                                        // Each restored event is added to the list, and
                                        // incrementCount is called with its type.
                                        restoredEvents.add(eventKey);
                                        ((EventCounter) this.target).incrementCount(eventKey.getType());
                                        if (eventKey.getPriority().compareTo(minimumPriority) > 0) {
                                            minimumPriority = eventKey.getPriority();
                                        }
                                    }
                                }
                            }
                            ((EventCounter) this.target).pendingEvents.addAll(restoredEvents);
                            // Restored events are added to pendingEvents, and their ids to
                            // allowedIds.
                            Set allowedIds = ((EventCounter) this.target).allowedIds;
                            int capacity = CollectionsKt.collectionSizeOrDefault(restoredEvents, 10);
                            ArrayList eventIds = new ArrayList(capacity);
                            Iterator<EventKey> restoredIterator = restoredEvents.iterator();
                            while (restoredIterator.hasNext()) {
                                eventIds.add(restoredIterator.next().getId());
                            }
                            allowedIds.addAll(eventIds);
                            EventLogger logger = EventLog.logger;
                            // The number in this text counts all keys, blank and failed ones
                            // included.
                            String summary = "Restored " + keySet.size() + " pending events, will schedule with priority " + minimumPriority;
                            Pair[] pairs = new Pair[1];
                            LinkedHashMap eventsByType = new LinkedHashMap();
                            for (Object restored : restoredEvents) {
                                ir.metrix.messaging.a_2 type = ((EventKey) restored).getType();
                                Object group = eventsByType.get(type);
                                if (group == null) {
                                    group = new ArrayList();
                                    eventsByType.put(type, group);
                                }
                                ((List) group).add(restored);
                            }
                            int size = eventsByType.size();
                            ArrayList typeCounts = new ArrayList(size);
                            for (Map.Entry entry : (Set<Map.Entry>) eventsByType.entrySet()) {
                                typeCounts.add(new Pair(entry.getKey(), Integer.valueOf(((List) entry.getValue()).size())));
                            }
                            pairs[0] = new Pair<>("Event Types", MapsKt.toMap(typeCounts));
                            logger.logDebug("EventStore", summary, pairs);
                            // Each key that failed to parse is passed to changeSubject as an
                            // EventIdAction.
                            Iterator<String> failedIterator = failedKeys.iterator();
                            while (failedIterator.hasNext()) {
                                ((EventCounter) this.target).changeSubject.c(new EventAction.EventIdAction(failedIterator.next()));
                            }
                            // Returns null when every key failed to parse; otherwise it returns
                            // the highest priority found, starting from WHENEVER. As in case 8, a
                            // set of only blank keys returns WHENEVER.
                            if (failedKeys.size() != keySet.size()) {
                                return minimumPriority;
                            }
                        }
                        return null;
                    }
                default:
                    {
                        // Builds one session-stop event from the task's activity flow and stores
                        // it through the factory's EventManager.
                        SessionStopTask sessionStopTask = (SessionStopTask) this.target;
                        SessionEventFactory factory = sessionStopTask.factory;
                        Iterable<SessionActivity> sessionFlow = sessionStopTask.sessionFlow;
                        // The stop time comes from a delegated property on the task, read using
                        // the second entry of its PROPERTIES array.
                        TimeSource stopTime = (TimeSource) sessionStopTask.stopTimeDelegate.getValue(sessionStopTask, SessionStopTask.PROPERTIES[1]);
                        EventManager eventManager = factory.eventManager;
                        IdGenerator idGenerator = IdGenerator.INSTANCE;
                        // Each event gets a new 12-character random id.
                        String eventId = IdGenerator.randomString(12);
                        String sessionId = factory.sessionInfo.getSessionId();
                        int sessionNumber = factory.sessionInfo.getSessionNumber();
                        // The stop time is adjusted by the factory's time calculator before it
                        // goes into the event.
                        TimeSource adjustedStopTime = factory.timeCalculator.adjust(stopTime);
                        ir.metrix.messaging.d_2 priority = ir.metrix.messaging.d_2.IMMEDIATE;
                        // The flow is walked twice: once for each activity's a_5 value, in order,
                        // and once for its d value.
                        int namesCapacity = CollectionsKt.collectionSizeOrDefault(sessionFlow, 10);
                        ArrayList<String> activityNames = new ArrayList<>(namesCapacity);
                        for (SessionActivity activity : sessionFlow) {
                            activityNames.add(activity.a_5);
                        }
                        int durationsCapacity = CollectionsKt.collectionSizeOrDefault(sessionFlow, 10);
                        ArrayList<Long> durations = new ArrayList<>(durationsCapacity);
                        for (SessionActivity activity : sessionFlow) {
                            durations.add(Long.valueOf(activity.d));
                        }
                        // Sums the d values. Example: activities with 1000 and 2500 give a total
                        // of 3500, and an empty flow gives 0 and an empty name list.
                        long totalDuration = 0L;
                        for (Number number : durations) {
                            totalDuration = number.longValue() + totalDuration;
                        }
                        ir.metrix.messaging.a_2 eventType = ir.metrix.messaging.a_2.SESSION_STOP;
                        EventManager.storeEvent(eventManager, new SessionStopEvent(eventType, eventId, sessionId, sessionNumber, adjustedStopTime, priority, activityNames, totalDuration), false, 2);
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable from a case, including the IOException from case 12 and the stored
            // exception of case 4, leaves call() as it is rather than wrapped. sneakyThrow never
            // returns, so the throw keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 7: wraps a kind-9 task, whose target has to be an UpstreamSender for case 7 to work.
     */
    public BackgroundTask(BackgroundTask task) {
        kind = 7;
        target = task;
    }

    /**
     * Kind 1: reports a fragment goal, which needs a goalsByActivity entry for the task's input.
     */
    public BackgroundTask(SessionFunnelTask task) {
        kind = 1;
        target = task;
    }

    /**
     * Kind 5: checks the stored shown notification.
     */
    public BackgroundTask(DelayCheckFilter filter) {
        kind = 5;
        target = filter;
    }

    // The marker only selects the pending-message check.
    public BackgroundTask(DelayCheckFilter filter, PendingMarker marker) {
        kind = 6;
        target = filter;
    }

    /**
     * Kind 4: holds the exception and throws it only when call() runs.
     */
    public BackgroundTask(Exception exception) {
        kind = 4;
        target = exception;
    }

    /**
     * Kind 2: registers a goal id and resets the per-activity goal map.
     */
    public BackgroundTask(String goalId) {
        kind = 2;
        target = goalId;
    }

    /**
     * Kind 9: builds the upstream send chain for this sender.
     */
    public BackgroundTask(UpstreamSender sender) {
        kind = 9;
        target = sender;
    }

    /**
     * Kind 10: runs the function when call() runs.
     */
    public BackgroundTask(Function0 function) {
        kind = 10;
        target = function;
    }

    /**
     * Kind 12: downloads and decodes an image of at most 1048576 bytes.
     */
    public BackgroundTask(ImageDownloader downloader) {
        kind = 12;
        target = downloader;
    }

    /**
     * Kind 13: restores persisted events from the counter's preferences.
     */
    public BackgroundTask(EventCounter counter) {
        kind = 13;
        target = counter;
    }

    /**
     * Kind 14, handled by the default branch: records a session-stop event.
     */
    public BackgroundTask(SessionStopTask task) {
        kind = 14;
        target = task;
    }

    /**
     * Kind 11: picks couriers and syncs the parcel size setting.
     */
    public BackgroundTask(RegistrationManager manager) {
        kind = 11;
        target = manager;
    }

    /**
     * Kind 0: reports an activity goal.
     */
    public BackgroundTask(ActivityReachInput input) {
        kind = 0;
        target = input;
    }

    /**
     * Kind 3: records a fragment type under its key in GoalStore.
     */
    public BackgroundTask(SessionFragmentInfo info) {
        kind = 3;
        target = info;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
