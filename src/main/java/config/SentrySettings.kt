@file:JvmName("ExceptionUtils")

package config

import app.data.Duration
import debug.BrimevioConfig
import java.util.concurrent.TimeUnit

/*
 * The crash-report settings the push server sends (SentryConfigMessage, written into the config by
 * its handler), as sentry2.SentryCommandHandler reads them: each is null while the server has set
 * none, so that the manifest's value (sentry2.SentryConfig) applies.
 */

/** "sentry_enabled", or null when not set. */
val BrimevioConfig.sentryEnabled: Boolean?
    get() = getString("sentry_enabled", null)?.toBoolean()

/** "sentry_dsn", or null when not set. */
val BrimevioConfig.sentryDsn: String?
    get() = getString("sentry_dsn", null)

/** "sentry_report_interval" (stored in milliseconds), or null when not set. */
val BrimevioConfig.sentryReportInterval: Duration?
    get() = getString("sentry_report_interval", null)?.toLongOrNull()?.let { Duration(it, TimeUnit.MILLISECONDS) }
