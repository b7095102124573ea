/*
 * Holds the Sentry enabled flag and DSN read from manifest values at construction, used as
 * fallbacks for config values.
 */
package sentry2;

import android.content.Context;

import app.registration.AppManifest;

public final class SentryConfig extends AppManifest {
    public final boolean sentryEnabled = getBoolean("brimevio_sentry_enabled");
    public final String sentryDsn = getString("brimevio_sentry_dsn");

    public SentryConfig(Context context) {
        super(context);
    }
}
