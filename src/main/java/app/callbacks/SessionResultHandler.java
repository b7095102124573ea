/*
 * Handles results for session-fragment updates, FCM sends and upstream parcel sends, with the
 * branch fixed by the constructor. Kinds 0 to 2 log a session error with the session id, fragment
 * type and any extra pairs an AnalyticsException carries, differing only in message. Kind 3
 * forwards a remote message once a delivery result arrives, provided FCM messaging is available.
 * Kind 4 logs an upstream send attempt, as a warning on failure and as a trace otherwise.
 */
package app.callbacks;

import app.messaging.upstream.Courier;
import app.messaging.upstream.OutgoingParcel;

import co.brimevio.plus.analytics.AnalyticsException;
import co.brimevio.plus.fcm.FirebaseNotInitializedException;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import analytics.goals.BackgroundTask;

import i1.ActivityResumeListener;
import i1.SessionFlowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import messaging.UpstreamSendStep;
import messaging.UpstreamSender;

import logging.LogHelper;

import app.tasks.MessagingTask;

import v3.Intrinsics;

import app.session.SessionFragmentInfo;

/** Consumes results of session, FCM and upstream operations, selected by {@code kind}. */
public final class SessionResultHandler<T> implements pa.Consumer {
    /**
     * Selects the branch in accept: 0 to 2 log session-update errors, 3 sends an FCM message, 4
     * logs an upstream send result; set once by the constructor.
     */
    public final int kind;
    public final Object source;
    public final Object data;

    @Override
    public void accept(Object obj) throws FirebaseNotInitializedException {
        switch (kind) {
            case 0: {
                Throwable th = (Throwable) obj;
                // Capacity 3 fits the two fixed pairs; e.g. an AnalyticsException carrying two
                // pairs makes the logged array four entries long, fixed pairs first.
                ArrayList<ce.HeaderPair> list = new ArrayList<>(3);
                list.add(new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()));
                list.add(new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type));
                // Analytics exceptions carry extra log data of their own
                AnalyticsException analyticsException = th instanceof AnalyticsException ? (AnalyticsException) th : null;
                ce.HeaderPair[] extraData;
                // A non-analytics error, or one without extra data, falls back to an empty array
                // so only the two fixed pairs are logged.
                if (analyticsException == null || (extraData = analyticsException.e) == null) {
                    extraData = new ce.HeaderPair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                LogHelper.logger.errorWithThrowable("Session", "Error trying to update funnel on new fragment resume", th, list.toArray(new ce.HeaderPair[list.size()]));
                return;
            }
            case 1: {
                Throwable th2 = (Throwable) obj;
                ArrayList<ce.HeaderPair> list = new ArrayList<>(3);
                list.add(new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()));
                list.add(new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type));
                // Same steps as kind 0; only the message differs, naming the session-flow update
                // on fragment resume.
                AnalyticsException analyticsException = th2 instanceof AnalyticsException ? (AnalyticsException) th2 : null;
                ce.HeaderPair[] extraData;
                if (analyticsException == null || (extraData = analyticsException.e) == null) {
                    extraData = new ce.HeaderPair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                LogHelper.logger.errorWithThrowable("Session", "Error trying to update session flow on fragment resume", th2, list.toArray(new ce.HeaderPair[list.size()]));
                return;
            }
            case 2: {
                Throwable th3 = (Throwable) obj;
                ArrayList<ce.HeaderPair> list = new ArrayList<>(3);
                list.add(new ce.HeaderPair<>("Session Id", ((ErrorRaiser) source).sessionComponent.sessionIdSource.current()));
                list.add(new ce.HeaderPair<>("Fragment", ((SessionFragmentInfo) data).type));
                // Same steps again; the message names the fragment-duration update in the session
                // flow.
                AnalyticsException analyticsException = th3 instanceof AnalyticsException ? (AnalyticsException) th3 : null;
                ce.HeaderPair[] extraData;
                if (analyticsException == null || (extraData = analyticsException.e) == null) {
                    extraData = new ce.HeaderPair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                LogHelper.logger.errorWithThrowable("Session", "Error trying to update fragment duration in sessionFlow", th3, list.toArray(new ce.HeaderPair[list.size()]));
                return;
            }
            case 3:
                oa.DeliveryResult deliveryResult = (oa.DeliveryResult) obj;
                FirebaseMessaging messaging = ((MessagingTask) source).fcmProvider.getMessaging();
                // With no FCM messaging available the message is logged by id and dropped; nothing
                // here retries it.
                if (messaging == null) {
                    LogHelper.logger.debugWithSubtag("Messaging", "FCM", "FcmMessaging is not available. Will not send the message", new ce.HeaderPair[]{new ce.HeaderPair<>("messageId", ((RemoteMessage) data).getMessageId())});
                    return;
                }
                // The sent log is written before send is called, so it appears even if send then
                // throws.
                LogHelper.logger.debugWithSubtag("Messaging", "FCM", "Remote Message Sent", new ce.HeaderPair[]{new ce.HeaderPair<>("messageId", ((RemoteMessage) data).getMessageId())});
                messaging.send((RemoteMessage) data);
                return;
            default: {
                UpstreamSender.SendResult sendResult = (UpstreamSender.SendResult) obj;
                UpstreamSendStep upstreamSendStep = (UpstreamSendStep) source;
                // The sender comes from the payload of the background task held by the step's
                // context; the parcel and courier are checked non-null before use.
                UpstreamSender upstreamSender = (UpstreamSender) ((BackgroundTask) upstreamSendStep.context.holder).payload;
                OutgoingParcel outgoingParcel = upstreamSendStep.parcel;
                Intrinsics.checkNotNullExpressionValue(outgoingParcel, "parcel");
                Courier courier = (Courier) data;
                Intrinsics.checkNotNullExpressionValue(courier, "courier");
                Intrinsics.checkNotNullExpressionValue(sendResult, "it");
                te.PropertyRef[] properties = UpstreamSender.PROPERTIES;
                Objects.requireNonNull(upstreamSender);
                // A Failure result is logged as a warning with its error and the parcel id; any
                // other result is traced with courier, parcel id and the result's name.
                if (sendResult instanceof UpstreamSender.SendResult.Failure) {
                    LogHelper.logger.warnWithThrowable("Messaging", "Parcel sending attempt failed with courier " + courier.getId(), ((UpstreamSender.SendResult.Failure) sendResult).error, new ce.HeaderPair[]{new ce.HeaderPair<>("Parcel Id", outgoingParcel.id)});
                } else {
                    LogHelper.logger.trace("Messaging", "Parcel sending attempted", new ce.HeaderPair[]{new ce.HeaderPair<>("Courier", courier.getId()), new ce.HeaderPair<>("Parcel Id", outgoingParcel.id), new ce.HeaderPair<>("Result", sendResult.name)});
                }
                return;
            }
        }
    }

    /**
     * The ActivityResumeListener is not kept; its type selects kind 1, while the
     * SessionFlowListener overload selects kind 2, matching the same split in FragmentSessionTask.
     */
    public SessionResultHandler(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo, ActivityResumeListener activityResumeListener) {
        this.kind = 1;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }

    public SessionResultHandler(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo) {
        this.kind = 0;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }

    public SessionResultHandler(MessagingTask messagingTask, RemoteMessage remoteMessage) {
        this.kind = 3;
        this.source = messagingTask;
        this.data = remoteMessage;
    }

    /**
     * Kind 4 is handled by the default branch of accept, so any kind above 3 ends up there.
     */
    public SessionResultHandler(UpstreamSendStep upstreamSendStep, Courier courier) {
        this.kind = 4;
        this.source = upstreamSendStep;
        this.data = courier;
    }

    public SessionResultHandler(ErrorRaiser errorRaiser, SessionFragmentInfo sessionFragmentInfo, SessionFlowListener sessionFlowListener) {
        this.kind = 2;
        this.source = errorRaiser;
        this.data = sessionFragmentInfo;
    }
}
