/*
 * Logs or applies the values an Rx stream hands it, with one class doing four jobs picked by the
 * kind that each constructor sets. Kind 0 logs a parcel's JSON, size and id before it is posted.
 * Kind 1 puts a fetched SDK config into the courier's config holder. Kinds 2 and 3 report a failed
 * session update: each reads the session id and number from the SessionManager's session provider,
 * adds any log pairs carried by a SessionException, then logs an error or a warning.
 * EventManager.sendPendingEvents uses kind 0 in its doOnNext step.
 */
package app.dispatch;

import com.squareup.moshi.JsonAdapter;

import bd.Envelope;
import kotlin.Pair;
import ir.metrix.network.SDKConfigResponseModel;
import ir.metrix.session.SessionException;
import uc.NetworkCourier;
import wc.SessionManager;
import app.logging.Loggers;

import java.util.ArrayList;
import java.util.Collections;

public final class ActionConsumer<T> implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Picks the switch branch in accept; only the constructors set it, to a value from 0 to 3.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; its real type depends on kind, and each branch casts
     * it back to that type.
     */
    public final Object target;

    public ActionConsumer(EventManager eventManager) {
        this.kind = 0;
        this.target = eventManager;
    }

    @Override
    public void accept(Object obj) {
        Object sessionValue;
        Throwable error;
        int i = this.kind;
        Throwable nullThrowable = null;
        // Kind 3 has no case of its own and is handled by the default branch.
        switch (i) {
            case 0:
                Envelope parcel = (Parcel) obj;
                // Serialises the parcel with EventManager's lazily built adapter, so the logged
                // Size is the JSON length in characters, not in bytes.
                String stringValue = ((JsonAdapter) ((EventManager) this.target).parcelJsonAdapter.getValue()).toJson(parcel);
                Loggers.logger.debug("Event", "Sending parcel", new Pair<>("Parcel", stringValue), new Pair<>("Size", Integer.valueOf(stringValue.length())), new Pair<>("Id", parcel.id));
                return;
            case 1:
                SDKConfigResponseModel response = (SDKConfigResponseModel) obj;
                NetworkCourier uploadManager = ((NetworkCourier) this.target);
                // Replaces the holder's config with the one in the server response; nothing is
                // logged on this path.
                uploadManager.configHolder.update(response.config);
                return;
            case 2:
                error = (Throwable) obj;
                logging.Logger2 logger = Loggers.logger;
                ArrayList arrayList = new ArrayList(3);
                // The session id and number are added first, so they always lead the log data and
                // come before any extra pairs.
                sessionValue = ((SessionManager) this.target).sessionProvider.sessionInfo.getSessionId();
                arrayList.add(new Pair("Session Id", sessionValue));
                sessionValue = ((SessionManager) this.target).sessionProvider.sessionInfo.getSessionNumber();
                arrayList.add(new Pair("Session Number", sessionValue));
                // Only a SessionException brings extra log pairs; any other throwable, or a null
                // logData, adds nothing and leaves just the two session pairs.
                SessionException sessionException = (SessionException) (sessionValue = (error instanceof SessionException) ? error : nullThrowable);
                Pair[] headers = sessionException != null ? sessionException.logData : null;
                Pair[] headers2 = headers;
                if (headers2 == null) {
                    headers2 = new Pair[0];
                }
                if (headers2.length > 0) {
                    // Grows the list once for all extra pairs, so that addAll does not resize it
                    // again.
                    arrayList.ensureCapacity(arrayList.size() + headers2.length);
                    Collections.addAll(arrayList, headers2);
                }
                Pair[] mergedHeaders = (Pair[]) arrayList.toArray(new Pair[arrayList.size()]);
                // Logs at error level with the throwable itself attached.
                logger.error("Session", "Error trying to update session flow on activity resume", error, mergedHeaders);
                return;
            default:
                error = (Throwable) obj;
                logging.Logger2 logger2 = Loggers.logger;
                // Unlike kind 2, the error's message goes into the text and the throwable is not
                // passed to the logger, which logs a warning.
                String message = "Error trying to update activity duration in sessionFlow: " + error.getMessage();
                ArrayList arrayList2 = new ArrayList(3);
                sessionValue = ((SessionManager) this.target).sessionProvider.sessionInfo.getSessionId();
                arrayList2.add(new Pair("Session Id", sessionValue));
                sessionValue = ((SessionManager) this.target).sessionProvider.sessionInfo.getSessionNumber();
                arrayList2.add(new Pair("Session Number", sessionValue));
                SessionException sessionException2 = (SessionException) (sessionValue = (error instanceof SessionException) ? error : nullThrowable);
                Pair[] headers3 = sessionException2 != null ? sessionException2.logData : null;
                Pair[] headers4 = headers3;
                if (headers4 == null) {
                    headers4 = new Pair[0];
                }
                if (headers4.length > 0) {
                    arrayList2.ensureCapacity(arrayList2.size() + headers4.length);
                    Collections.addAll(arrayList2, headers4);
                }
                Pair[] mergedHeaders2 = (Pair[]) arrayList2.toArray(new Pair[arrayList2.size()]);
                logger2.warn("Session", message, mergedHeaders2);
                return;
        }
    }

    public ActionConsumer(NetworkCourier uploadManager) {
        this.kind = 1;
        this.target = uploadManager;
    }

    public ActionConsumer(SessionManager sessionManager) {
        this.kind = 2;
        this.target = sessionManager;
    }

    /**
     * Builds the kind 3 consumer, which reaches the default branch of accept and warns instead of
     * logging an error.
     */
    public ActionConsumer(SessionManager sessionManager, i1.ActivityResumeListener listener) {
        this.kind = 3;
        this.target = sessionManager;
    }
}
