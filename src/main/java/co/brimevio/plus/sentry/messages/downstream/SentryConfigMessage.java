package co.brimevio.plus.sentry.messages.downstream;

import app.messaging.upstream.MessageTypeInfo;
import com.squareup.moshi.Json;
import logging.LogLevel;

/**
 * The push server's crash-report settings: whether reports are sent ({@link #b}), where to
 * ({@link #a_5}, the DSN), from which log level ({@link #c}) and how often ({@link #d}, a number of
 * seconds). A field the server leaves out keeps the value the SDK has. The field names are the ones
 * the SDK's handler reads (EventCallback kind 4).
 */
public final class SentryConfigMessage {
    public static final int TYPE = 62;

    public static final MessageTypeInfo<SentryConfigMessage> INFO =
            new MessageTypeInfo<SentryConfigMessage>(TYPE, moshi -> moshi.adapter(SentryConfigMessage.class)) {};

    @Json(name = "dsn") public final String a_5;
    @Json(name = "enabled") public final Boolean b;
    @Json(name = "level") public final LogLevel c;
    @Json(name = "report_interval") public final Long d;

    public SentryConfigMessage(String dsn, Boolean enabled, LogLevel level, Long reportInterval) {
        this.a_5 = dsn;
        this.b = enabled;
        this.c = level;
        this.d = reportInterval;
    }
}
