/*
 * Holds the ParcelHandler and SessionIdHolder used by goal code as two final, non-null fields; the
 * constructor throws through Intrinsics if either argument is null.
 */
package analytics.goals;

import app.messaging.upstream.ParcelHandler;
import kotlin.jvm.internal.Intrinsics;
import app.callbacks.SessionIdHolder;

public final class SessionComponents {
    public final ParcelHandler postOffice;
    public final SessionIdHolder sessionIdProvider;

    public SessionComponents(ParcelHandler postOffice, SessionIdHolder sessionIdProvider) {
        Intrinsics.checkNotNullParameter(postOffice, "postOffice");
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        this.postOffice = postOffice;
        this.sessionIdProvider = sessionIdProvider;
    }
}
