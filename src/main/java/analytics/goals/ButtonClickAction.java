/*
 * Runs one of three deferred actions, chosen by which constructor built the object and recorded in
 * mode. Modes 0 and 1 are the click handler behind a goal button: they run the button's earlier
 * listener, then chain a view-goal update for the owning activity or fragment with a check of
 * whether the button goal was reached, and start that on the work scheduler. Mode 2 reacts to a
 * failed FCM send of one parcel. It collects that parcel's stored messages and either splits or
 * completes them when the parcel was too big, or returns them to pending with a back-off retry; in
 * every case it reports the error on the sender's sendErrors subject.
 */
package analytics.goals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.CacheRegistry;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.data.CacheTask;
import app.data.DelayedCompletionTask;
import app.data.Duration;
import app.data.RandomUtils;
import app.messaging.upstream.BackOffRescheduleLambda;
import app.messaging.upstream.ParcelFailureLogger;
import app.messaging.upstream.ParcelHandler;
import app.messaging.upstream.ParcelSplitLogger;
import app.messaging.upstream.StoreCleanupTask;
import app.messaging.upstream.StoredUpstreamMessage;
import app.rx.logging.RxLoggingKt;
import app.tasks.FcmHandlerImpl;
import app.tasks.FcmUpstreamSender;
import app.tasks.FcmWrappedException;
import co.brimevio.plus.fcm.FcmParcelTooBigException;
import co.brimevio.plus.messaging.ParcelSendingException;
import co.brimevio.plus.messaging.ParcelTooBigException;
import co.brimevio.plus.messaging.UpstreamMessageState;
import com.google.firebase.messaging.SendException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import lifecycle.ActivityResumeListener;
import logging.LogHelper;
import logging.Logger2;
import scheduling.Schedulers;
import threading.TimeoutFactory;
import utils.ExceptionUtils;

public final class ButtonClickAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Set by the constructor used: 0 for an activity goal, 1 for a fragment goal, 2 for an FCM
     * send failure; invoke reads owner, payload and extra with casts that depend on it.
     */
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * Activity variant, mode 0: payload is the listener the button had before wrapping, possibly
     * null, and extra is the clicked view.
     */
    public ButtonClickAction(ButtonGoalListener buttonGoalListener, View.OnClickListener onClickListener, View view) {
        super(0);
        this.mode = 0;
        this.owner = buttonGoalListener;
        this.payload = onClickListener;
        this.extra = view;
    }

    @Override
    public Unit invoke() {
        switch (this.mode) {
            case 0: {
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;
                // The earlier listener may be null; when present it runs first, so the app's own
                // click behaviour happens before goal tracking is started.
                if (onClickListener != null) {
                    onClickListener.onClick((View) this.extra);
                }
                ButtonGoalListener buttonGoalListener = (ButtonGoalListener) this.owner;
                Completable activityTask = buttonGoalListener.repository.store.updateViewGoals(buttonGoalListener.goal.viewGoalDataList, (Activity) buttonGoalListener.context);
                ButtonGoalListener buttonGoalListener2 = (ButtonGoalListener) this.owner;
                Completable buttonTask = buttonGoalListener2.repository.buttonClickHandler.checkReached(buttonGoalListener2.goal);
                // The view-goal update must complete before checkReached is subscribed; if the
                // update fails, checkReached does not run and the error reaches the logging
                // subscriber.
                Completable combined = new CompletableAndThenCompletable(activityTask, buttonTask);
                Schedulers schedulers = Schedulers.INSTANCE;
                // Subscribing on the work scheduler moves the store work off the thread delivering
                // the click; errors are logged with the tag Goal.
                RxLoggingKt.subscribeWithLogging(combined.subscribeOn(Schedulers.workScheduler), new String[]{"Goal"}, null);
                return Unit.INSTANCE;
            }
            case 1: {
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;
                if (onClickListener != null) {
                    onClickListener.onClick((View) this.extra);
                }
                ButtonGoalListener buttonGoalListener = (ButtonGoalListener) this.owner;
                // Same as mode 0, but the owner's context holds a Fragment, so the fragment
                // variant of the view-goal update is used.
                Completable activityTask = buttonGoalListener.repository.store.updateFragmentViewGoals(buttonGoalListener.goal.viewGoalDataList, (Fragment) buttonGoalListener.context);
                ButtonGoalListener buttonGoalListener2 = (ButtonGoalListener) this.owner;
                Completable buttonTask = buttonGoalListener2.repository.buttonClickHandler.checkReached(buttonGoalListener2.goal);
                Completable combined = new CompletableAndThenCompletable(activityTask, buttonTask);
                Schedulers schedulers = Schedulers.INSTANCE;
                RxLoggingKt.subscribeWithLogging(combined.subscribeOn(Schedulers.workScheduler), new String[]{"Goal"}, null);
                return Unit.INSTANCE;
            }
            default: {
                FcmHandlerImpl fcmHandlerImpl = (FcmHandlerImpl) this.owner;
                FcmUpstreamSender sender = fcmHandlerImpl.sender;
                String str = (String) this.payload;
                Exception exc = (Exception) this.extra;
                // An FCM SendException with error code 2 is replaced by an
                // FcmParcelTooBigException that keeps the original as its cause; the branch below
                // tests for ParcelTooBigException.
                if ((exc instanceof SendException) && ((SendException) exc).getErrorCode() == 2) {
                    exc = new FcmParcelTooBigException("FCM message is too big, unable to send", exc);
                }
                ParcelHandler parcelHandler = sender.parcelHandler;
                Iterable iterable = parcelHandler.messageStore.getPendingMessages();
                ArrayList arrayList = new ArrayList();
                // Two passes keep only messages in the Sending state whose parcelId equals the
                // failed parcel id; the second pass re-checks the state before reading parcelId.
                // An id matching no stored message leaves the list empty.
                for (Object t : iterable) {
                    StoredUpstreamMessage storedUpstreamMessage = (StoredUpstreamMessage) t;
                    if (storedUpstreamMessage.state instanceof UpstreamMessageState.Sending) {
                        arrayList.add(t);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object t2 : arrayList) {
                    UpstreamMessageState upstreamMessageState = ((StoredUpstreamMessage) t2).state;
                    String str2 = null;
                    if (!(upstreamMessageState instanceof UpstreamMessageState.Sending)) {
                        upstreamMessageState = null;
                    }
                    UpstreamMessageState.Sending uploadingState = (UpstreamMessageState.Sending) upstreamMessageState;
                    if (uploadingState != null) {
                        str2 = uploadingState.parcelId;
                    }
                    if (Intrinsics.areEqual(str2, str)) {
                        arrayList2.add(t2);
                    }
                }
                List list = arrayList2;
                // The part after '#' is read as hexadecimal: for id "ab#1a" the parts are ab and
                // 1a, giving 26. With no '#', or with a part that is not valid hex, nextCount
                // stays -1.
                List parts = StringsKt.split(str, new String[]{"#"}, false, 0);
                if (!(parts.size() >= 2)) {
                    parts = null;
                }
                int nextCount = -1;
                if (parts != null) {
                    String str3 = (String) parts.get(1);
                    if (str3 != null) {
                        Integer num = StringsKt.toIntOrNull(str3, 16);
                        if (num != null) {
                            nextCount = num.intValue();
                        }
                    }
                }
                parcelHandling:
                {
                    if (exc instanceof ParcelTooBigException) {
                        // With no matching messages only an exception is logged; control then
                        // continues to the split steps, which with an empty list move no messages
                        // but still log and schedule the cleanup.
                        if (list.isEmpty()) {
                            Logger2 logger2 = LogHelper.logger;
                            ParcelSendingException throwableContext = new ParcelSendingException("Parcel is too big error received for parcel that does not exist", exc);
                            Pair[] pairs = new Pair[1];
                            pairs[0] = new Pair<>("Original Message Count", Integer.valueOf(nextCount));
                            logger2.logException("Messaging", throwableContext, pairs);
                        } else {
                            Integer num2 = Integer.valueOf(nextCount);
                            if (!(num2.intValue() > 0)) {
                                num2 = null;
                            }
                            // A positive parsed count wins over the number of found messages: for
                            // nextCount 3 with one message found, cc is 3 and that message is
                            // split; with nextCount -1 the list size is used.
                            int cc = num2 != null ? num2.intValue() : list.size();
                            // A single message cannot be divided further, so each found message is
                            // completed and the split and retry are skipped through the labelled
                            // break.
                            if (cc == 1) {
                                Logger2.LogRecord errorBuilder = LogHelper.logger.errorBuilder();
                                errorBuilder.throwable = new ParcelSendingException("Parcel is too big for courier fcm but cannot be split any further", exc);
                                errorBuilder.withTag("Messaging");
                                errorBuilder.withData("Courier", "fcm");
                                errorBuilder.withData("Parcel Id", str);
                                errorBuilder.withData("Original Message Count", nextCount);
                                errorBuilder.withData("Message Type", ((StoredUpstreamMessage) list.get(0)).message.messageType);
                                errorBuilder.withData("Message Size", ((StoredUpstreamMessage) list.get(0)).retryCount);
                                errorBuilder.log();
                                for (StoredUpstreamMessage storedUpstreamMessage2 : (List<StoredUpstreamMessage>) list) {
                                    storedUpstreamMessage2.complete();
                                }
                                break parcelHandling;
                            }
                        }
                        // Split the parcel's messages into two new parcels and retry them
                        String parcelPrefix = RandomUtils.INSTANCE.randomString(5);
                        // A new random 5-character prefix gives both halves new parcel ids, with
                        // -1 and -2 telling them apart.
                        UpstreamMessageState.Pending pending1 = new UpstreamMessageState.Pending(parcelPrefix + "-1");
                        UpstreamMessageState.Pending pending2 = new UpstreamMessageState.Pending(parcelPrefix + "-2");
                        // The first ceil(n/2) messages go to the -1 parcel: with 5 messages ceil
                        // is 3, so indices 0 to 2 move to -1 and indices 3 and 4 move to -2.
                        double ceil = Math.ceil((double) list.size() / ((double) 2));
                        int count = list.size();
                        for (int i = 0; i < count; i++) {
                            StoredUpstreamMessage.setState$default((StoredUpstreamMessage) list.get(i), ((double) i) < ceil ? pending1 : pending2, false, 2);
                        }
                        Logger2.LogRecord infoBuilder = LogHelper.logger.infoBuilder();
                        infoBuilder.message("Splitting large parcel in to two smaller parcels");
                        infoBuilder.withTag("Messaging");
                        infoBuilder.withData("Original Parcel Id", str);
                        infoBuilder.withData("Message Count", list.size());
                        infoBuilder.withData("Original Message Count", nextCount);
                        infoBuilder.aggregate("parcel-split", ExceptionUtils.durationOf(500L), ParcelSplitLogger.INSTANCE);
                        infoBuilder.log();
                        Duration retryDelay = ExceptionUtils.delayOf(1L);
                        StoreCleanupTask task = new StoreCleanupTask(parcelHandler);
                        Map<String, PublishSubject<Boolean>> map = CacheRegistry.pendingRequests;
                        long delayMillis = retryDelay.toMillis();
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // The split messages are only re-marked here; the StoreCleanupTask for
                        // this parcel handler runs later, after the delay converted to
                        // milliseconds.
                        TimeoutFactory.post(new CacheTask("parcel-too-big-retry", delayMillis, unit, task));
                    } else {
                        Logger2.LogRecord warnBuilder = LogHelper.logger.warnBuilder();
                        warnBuilder.message("Parcel sending failed with fcm");
                        warnBuilder.withTag("Messaging");
                        warnBuilder.throwable = exc;
                        warnBuilder.withData("Id", str);
                        warnBuilder.withData("Message Count", list.size());
                        warnBuilder.withData("Original Message Count", nextCount);
                        // The aggregate key joins send-fail-fcm- with the hash of the exception
                        // message, so failures with the same message share a key; a null message
                        // gives send-fail-fcm-null.
                        StringBuilder keyBuilder = new StringBuilder().append("send-fail-").append("fcm").append('-');
                        String message = exc.getMessage();
                        warnBuilder.aggregate(keyBuilder.append(message != null ? Integer.valueOf(message.hashCode()) : null).toString(),
                                ExceptionUtils.durationOf(500L), new ParcelFailureLogger("fcm"));
                        warnBuilder.log();
                        // Each message gets one more fcm attempt and returns to Pending with a
                        // null parcel id, so it leaves the failed parcel; all of them share one
                        // Pending instance.
                        UpstreamMessageState.Pending pending3 = new UpstreamMessageState.Pending(null);
                        for (StoredUpstreamMessage storedUpstreamMessage3 : (List<StoredUpstreamMessage>) list) {
                            storedUpstreamMessage3.incrementAttempt("fcm");
                            StoredUpstreamMessage.setState$default(storedUpstreamMessage3, pending3, false, 2);
                        }
                        // Back-off candidates of 2^(fcm attempts + 2) per message
                        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (StoredUpstreamMessage storedUpstreamMessage4 : (List<StoredUpstreamMessage>) list) {
                            Integer num3 = (Integer) storedUpstreamMessage4.attemptCounts.get("fcm");
                            // Counts are read after the increment above: a message now at 1
                            // attempt gives 2^3 = 8, one at 3 attempts gives 32; a missing count
                            // is taken as 0, giving 4.
                            arrayList3.add(Long.valueOf((long) Math.pow(2.0d, 2 + (num3 != null ? (double) num3.intValue() : 0.0d))));
                        }
                        // The largest candidate sets the delay, so the message with the most
                        // attempts decides it; an empty list leaves the default of 4, the same
                        // value as zero attempts.
                        Long l = (Long) CollectionsKt.maxOrNull((Iterable<Long>) arrayList3);
                        long backOff = 4;
                        if (l != null) {
                            backOff = l.longValue();
                        }
                        Long backOffValue = Long.valueOf(backOff);
                        Duration retryDelay2 = ExceptionUtils.delayOf(1L);
                        // The back-off value goes to BackOffRescheduleLambda and also serves as
                        // the completion value of the delayed task posted under parcel-fail-retry.
                        BackOffRescheduleLambda rescheduleTask = new BackOffRescheduleLambda(parcelHandler, backOff);
                        Map<String, PublishSubject<Boolean>> map2 = CacheRegistry.pendingRequests;
                        long delayMillis2 = retryDelay2.toMillis();
                        TimeUnit unit2 = TimeUnit.MILLISECONDS;
                        TimeoutFactory.post(new DelayedCompletionTask("parcel-fail-retry", delayMillis2, unit2, rescheduleTask, backOffValue));
                    }
                }
                // Reached after every path, including the single-message break, so subscribers to
                // sendErrors see each failure with its parcel id and the possibly replaced
                // exception.
                sender.sendErrors.onNext(new FcmWrappedException(str, exc));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Fragment variant, mode 1; invoke casts the owner's context to Fragment.
     */
    public ButtonClickAction(ButtonGoalListener buttonGoalListener, View.OnClickListener onClickListener, View view, ActivityResumeListener activityResumeListener) {
        super(0);
        this.mode = 1;
        this.owner = buttonGoalListener;
        this.payload = onClickListener;
        this.extra = view;
    }

    /**
     * FCM failure variant, mode 2: payload holds the failed parcel id and extra holds the send
     * exception.
     */
    public ButtonClickAction(FcmHandlerImpl fcmHandlerImpl, String str, Exception exc) {
        super(0);
        this.mode = 2;
        this.owner = fcmHandlerImpl;
        this.payload = str;
        this.extra = exc;
    }
}
