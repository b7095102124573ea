package sentry2;

import android.content.Context;

import app.brimevio.internal.MultiTask;

public final class SentryConfig extends MultiTask {
    /**
     * Without the manifest keys, Sentry is off and the DSN is null.
     */
    public final boolean sentryEnabled = MultiTask.getBoolean$default(this, "brimevio_sentry_enabled", false, 2, null);
    public final String sentryDsn = MultiTask.getString$default(this, "brimevio_sentry_dsn", null, 2, null);

    public SentryConfig(Context context) {
        super(context, 10);
    }
}
