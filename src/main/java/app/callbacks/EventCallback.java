/*
 * Bundles six one-argument callbacks into one class: each constructor fixes `kind` from the type
 * of its argument, and `invoke` casts both the argument and `target` back to the types that kind
 * expects. Kinds 0 to 4 return Unit after scheduling the session-end detector, logging a failed
 * immediate collection, applying geofence trigger rules, replaying stored notifications, or saving
 * Sentry settings to the config. Kind 5 instead returns the length of an event key's JSON. The
 * geofence branch reads and updates the manager's geofence, trigger-count and last-triggered maps,
 * so its count and rate checks rely on those maps lasting between calls.
 */
package app.callbacks;

import android.app.Activity;

import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask;
import co.brimevio.plus.dranorio.DranorioInitializer;
import co.brimevio.plus.dranorio.geofence.GeofenceException;
import co.brimevio.plus.messages.downstream.GeofenceMessage;
import co.brimevio.plus.messaging.ParcelParseException;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.sentry.messages.downstream.SentryConfigMessage;

import com.squareup.moshi.JsonAdapter;

import de.CollectionUtils;

import notification.NotificationSender;

import kd.ExceptionUtils;

import n2.GeofenceManager;

import app.data.Duration;

import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;

import app.rx.logging.ImmediateDispatcher;

import app.dispatch.EventKey;
import app.dispatch.EventManager;

import app.brimevio.internal.MultiTask;

import debug.BrimevioConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import v3.Intrinsics;

/** One-argument callback whose body is selected by {@code kind}. */
public final class EventCallback extends oe.Lambda implements ne.Callback {
    /**
     * Selects the branch in invoke: 0 session end, 1 collection failure, 2 geofence trigger, 3
     * notification replay on boot, 4 Sentry settings, 5 event-key size; set once by the
     * constructor.
     */
    public final int kind;
    /**
     * Constructor argument whose runtime type matches kind; each branch casts it back to that
     * type, so a target of another type would throw ClassCastException.
     */
    public final Object target;

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Fails on a null activity before the session-end detector task is scheduled on
                // the handler's tracker.
                v3.Intrinsics.checkParameterIsNotNull((Activity) obj, "it");
                ((SessionEndHandler) target).tracker.schedule(SessionEndDetectorTask.a_2.b);
                return ce.Unit.INSTANCE;

            case 1:
                v3.Intrinsics.checkParameterIsNotNull((Throwable) obj, "it");
                // The record starts as a warning but is sent at DEBUG level, tagged Dranorio and
                // naming the label of the request that failed.
                Logger2.LogRecord newWarnRecord = LogHelper.logger.newWarnRecord();
                newWarnRecord.withMessage("Immediate data collection failed for " + ((j2.CollectionRequest) target).label);
                newWarnRecord.withTags("Dranorio");
                newWarnRecord.withLogLevel(LogLevel.DEBUG);
                newWarnRecord.buildAndSend();
                return ce.Unit.INSTANCE;

            case 2:
                String str = (String) obj;
                Logger2 logger2 = LogHelper.logger;
                Logger2.LogRecord newDebugRecord = logger2.newDebugRecord();
                newDebugRecord.withTags("Geofence");
                newDebugRecord.withMessage("a Geofence was triggered");
                newDebugRecord.withData("ID", str);
                newDebugRecord.buildAndSend();
                // The manager holds three maps keyed by geofence id: geofence data, trigger counts
                // and last-trigger times; every read and write below goes through them.
                GeofenceManager manager = DranorioInitializer.a(((DranorioInitializer.a) target).this$0).getManager();
                v3.Intrinsics.checkNotNullExpressionValue(str, "geofenceId");
                Objects.requireNonNull(manager);
                GeofenceMessage geofence = manager.geofences.get(str);
                // A trigger for an id with no stored data is logged as an error and the id is
                // removed from the manager, so nothing is delivered.
                if (geofence == null) {
                    logger2.errorWithThrowable("Dranorio", "Geofence", new GeofenceException("Geofence triggered but geofence data is missing", null, null), new ce.HeaderPair<>("Id", str));
                    manager.remove(str);
                } else {
                    Duration duration = new Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                    Duration duration2 = manager.lastTriggered.get(str);
                    Duration rateLimit = geofence.l;
                    // Skipped only when rateLimit and a previous trigger time both exist and the
                    // time since that trigger is shorter; e.g. last trigger at 10,000 ms, now
                    // 10,400 ms and a one-second rateLimit gives 400 ms, so the trigger is dropped
                    // without counting or updating the time.
                    if (rateLimit != null && duration2 != null && duration.minus(duration2).compareDuration(rateLimit) < 0) {
                        logger2.debugWithSubtag("Dranorio", "Geofence", "Geofence triggered but will be prevented due to rate limit.", new ce.HeaderPair<>("Id", str));
                    } else {
                        Map map = manager.triggerCounts;
                        Integer num = (Integer) map.get(str);
                        // An id that has never been triggered starts at count 0.
                        if (num == null) {
                            num = 0;
                        }
                        int intValue = num.intValue();
                        Integer triggerLimit = geofence.k;
                        if (triggerLimit != null) {
                            // a negative limit means no limit
                            if (triggerLimit.intValue() < 0) {
                                triggerLimit = null;
                            }
                        }
                        // With a limit of 3, counts 0, 1 and 2 pass and are delivered; the fourth
                        // trigger sees count 3, removes the geofence and breaks out without
                        // delivering.
                        if (triggerLimit != null && intValue >= triggerLimit.intValue()) {
                            manager.remove(str);
                            if (intValue >= triggerLimit.intValue()) {
                                logger2.debugWithSubtag("Dranorio", "Geofence", "Geofence triggered but it's trigger limit has been reached.", new ce.HeaderPair<>("Id", str));
                                break;
                            }
                        }
                        // Count and timestamp are stored before delivery, so a delivery that fails
                        // to parse still counts as a trigger and starts the rate-limit window.
                        map.put(str, Integer.valueOf(intValue + 1));
                        manager.lastTriggered.put(str, duration);
                        logger2.infoWithSubtag("Dranorio", "Geofence", "Geofence has been triggered", new ce.HeaderPair<>("Id", str), new ce.HeaderPair<>("Count", Integer.valueOf(intValue + 1)));
                        try {
                            // Parse failures are logged as warnings and not rethrown, so the
                            // callback still returns Unit.
                            manager.messenger.deliver(geofence.m, geofence.a_5);
                        } catch (ParcelParseException e) {
                            LogHelper.logger.warnWithSubtagAndThrowable("Dranorio", "Geofence", "Could not parse geofence content", e);
                        }
                    }
                }
                break;

            case 3:
                ((Boolean) obj).booleanValue();
                // The Boolean argument is unboxed but its value does not change what this branch
                // does; every stored notification is handled in one pass over a list of the
                // store's values.
                List<NotificationMessage> list = CollectionUtils.toList(((NotificationSender) target).store.notifications.values());
                for (NotificationMessage notificationMessage : list) {
                    Date date = notificationMessage.G;
                    // A notification with no date, or a date that is now or past, is shown if
                    // shouldDisplay allows and is removed from the store either way; a later one
                    // is handed to scheduleFuture and is not removed here.
                    if (date == null || !date.after(new Date())) {
                        if (((NotificationSender) target).shouldDisplay(notificationMessage)) {
                            ((NotificationSender) target).display(notificationMessage);
                        }
                        Objects.requireNonNull(((NotificationSender) target).lock);
                        ((NotificationSender) target).store.remove(notificationMessage);
                    } else {
                        ImmediateDispatcher.dispatch(((NotificationSender) target).scheduleFuture(notificationMessage), new String[]{"Notification"}, null);
                    }
                }
                if (!list.isEmpty()) {
                    // The count covers every stored notification, both those shown now and those
                    // scheduled; nothing is logged when the store held none.
                    LogHelper.logger.debug("Notification", list.size() + " notifications rescheduled on system boot");
                }
                return ce.Unit.INSTANCE;

            case 4:
                SentryConfigMessage sentryConfigMessage = (SentryConfigMessage) obj;
                v3.Intrinsics.checkParameterIsNotNull(sentryConfigMessage, "it");
                BrimevioConfig brimevioConfig = (BrimevioConfig) ((MultiTask) target).secondary;
                v3.Intrinsics.checkParameterIsNotNull(brimevioConfig, "brimevioConfig");
                // Each setting is written only when the message carries it, so fields absent from
                // the message leave the config untouched by this call.
                Boolean bool = sentryConfigMessage.b;
                if (bool != null) {
                    Boolean bl = Boolean.valueOf(bool.booleanValue());
                    if (bl != null) {
                        brimevioConfig.putBoolean("sentry_enabled", bl.booleanValue());
                    }
                }
                String str2 = sentryConfigMessage.a_5;
                if (str2 != null) {
                    brimevioConfig.putString("sentry_dsn", str2);
                }
                LogLevel logLevel = sentryConfigMessage.c;
                if (logLevel != null) {
                    brimevioConfig.putEnum("sentry_level", LogLevel.class, logLevel);
                }
                Number number = sentryConfigMessage.d;
                if (number != null) {
                    // The report interval is truncated to an int, converted by
                    // ExceptionUtils.duration and stored in milliseconds.
                    brimevioConfig.putLong("sentry_report_interval", ExceptionUtils.duration(number.intValue()).toMillis());
                }
                return ce.Unit.INSTANCE;

            default:
                // Unlike the other kinds this returns an Integer: the character count of the key's
                // JSON as produced by the manager's send-request adapter.
                EventKey eventKey = (EventKey) obj;
                v3.Intrinsics.checkParameterIsNotNull(eventKey, "it");
                return ((JsonAdapter) ((EventManager) target).sendRequestJsonAdapter.getValue()).toJson(eventKey).length();
        }
        // Reached only through break in the geofence branch; every other branch returns directly.
        return ce.Unit.INSTANCE;
    }

    public EventCallback(SessionEndHandler sessionEndHandler) {
        super(1);
        this.kind = 0;
        this.target = sessionEndHandler;
    }

    public EventCallback(j2.CollectionRequest collectionRequest) {
        super(1);
        this.kind = 1;
        this.target = collectionRequest;
    }

    public EventCallback(DranorioInitializer.a listener) {
        super(1);
        this.kind = 2;
        this.target = listener;
    }

    public EventCallback(NotificationSender notificationSender) {
        super(1);
        this.kind = 3;
        this.target = notificationSender;
    }

    public EventCallback(MultiTask multiTask) {
        super(1);
        this.kind = 4;
        this.target = multiTask;
    }

    public EventCallback(EventManager eventManager) {
        super(1);
        this.kind = 5;
        this.target = eventManager;
    }
}
