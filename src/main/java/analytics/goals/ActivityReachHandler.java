/*
 * Holds the ParcelHandler and SessionIdHolder that activity-reach goal handling uses;
 * DependencyProvider builds it for kind 0.
 */
package analytics.goals;

import app.callbacks.SessionIdHolder;
import app.messaging.upstream.ParcelHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityReachHandler {
    public final ParcelHandler postOffice;
    public final SessionIdHolder sessionIdProvider;

    public ActivityReachHandler(ParcelHandler parcelHandler, SessionIdHolder sessionIdHolder) {
        // Both arguments are checked before assignment, so the public final fields are never null
        // once construction succeeds.
        Intrinsics.checkNotNullParameter(parcelHandler, "postOffice");
        Intrinsics.checkNotNullParameter(sessionIdHolder, "sessionIdProvider");
        this.postOffice = parcelHandler;
        this.sessionIdProvider = sessionIdHolder;
    }
}
