package co.brimevio.plus.sentry;

import co.brimevio.plus.sentry.messages.downstream.SentryConfigMessage;
import debug.BrimevioConfig;
import kd.ExceptionUtils;
import logging.LogLevel;

/**
 * Writes the push server's crash-report settings into the SDK's config, where
 * config.ExceptionUtils (and sentry2's handler) read them: the steps of the merged handler
 * app.callbacks.EventCallback kind 4, which can't be built (that kind takes a MultiTask, whose
 * kind 15 needs Firebase Messaging's package-private members).
 */
public final class SentryConfigUpdater {
    public final BrimevioConfig brimevioConfig;

    public SentryConfigUpdater(BrimevioConfig brimevioConfig) {
        this.brimevioConfig = brimevioConfig;
    }

    public void apply(SentryConfigMessage message) {
        // A field the message leaves out keeps the config's value.
        if (message.b != null) {
            brimevioConfig.putBoolean("sentry_enabled", message.b);
        }
        if (message.a_5 != null) {
            brimevioConfig.putString("sentry_dsn", message.a_5);
        }
        LogLevel level = message.c;
        if (level != null) {
            brimevioConfig.putEnum("sentry_level", LogLevel.class, level);
        }
        Number interval = message.d;
        if (interval != null) {
            brimevioConfig.putLong("sentry_report_interval", ExceptionUtils.duration(interval.intValue()).toMillis());
        }
    }
}
