/*
 * Exposes two debug commands under a "Sentry" group: one logs the effective Sentry settings and
 * the other logs a debug record carrying an exception. The constructor builds the map from display
 * label to command id, and handle dispatches on that id. Runtime config values override the
 * manifest defaults held by SentryConfig.
 */
package sentry2;

import co.brimevio.plus.internal.BrimevioException;

import kotlin.collections.MapsKt;

import config.ExceptionUtils;

import debug.CommandHandler;
import debug.Params;
import debug.BrimevioConfig;

import logging.LogHelper;
import logging.Logger2;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/** A {@link CommandHandler} for sentry crash reporting */
public final class SentryCommandHandler implements CommandHandler {
    public final BrimevioConfig brimevioConfig;
    public final SentryConfig manifest;
    public final Map<String, Map<String, String>> commands;

    public SentryCommandHandler(BrimevioConfig brimevioConfig, SentryConfig manifest) {
        this.brimevioConfig = brimevioConfig;
        this.manifest = manifest;
        // Keys are the labels shown for each command and values are the ids handle switches on, so
        // renaming an id here needs the matching case changed too.
        Map map = MapsKt.mapOf(
                new Pair<>("Get sentry details", "details"),
                new Pair<>("Send a sample", "send_sample"));
        commands = MapsKt.mapOf(new Pair("Sentry", map));
    }

    @Override
    public boolean handle(String commandId, Params parameters) {
        switch (commandId) {
            case "details": {
                // Values set in the config take precedence over the manifest values
                Boolean configEnabled = ExceptionUtils.getSentryEnabled(brimevioConfig);
                // A null from the config means unset, so the manifest flag is used; a config value
                // of false still wins over a manifest true.
                boolean enabled = configEnabled != null ? configEnabled.booleanValue() : manifest.sentryEnabled;
                String configDsn = ExceptionUtils.getSentryDsn(brimevioConfig);
                String dsn = configDsn == null ? manifest.sentryDsn : configDsn;
                Logger2 logger = LogHelper.logger;
                // The report interval has no manifest fallback and comes only from the config.
                Pair[] data = new Pair[3];
                data[0] = new Pair<>("Enabled", String.valueOf(enabled));
                data[1] = new Pair<>("DSN", dsn);
                data[2] = new Pair<>("Report interval",
                        String.valueOf(ExceptionUtils.getSentryReportInterval(brimevioConfig)));
                logger.info("Sentry", "Sentry details", data);
                break;
            }
            case "send_sample": {
                Logger2 logger = LogHelper.logger;
                Logger2.LogRecord record = logger.newDebugRecord();
                record.forceReport = true;
                record.withTags("Sentry");
                record.withMessage("This is a test message to be sent to sentry");
                record.withData("DataKey", "DataValue");
                // The exception is attached as the record's throwable, separate from the message
                // and data.
                record.throwable = new BrimevioException("Manual error using debug command");
                logger.log(record);
                break;
            }
            default:
                // False tells the caller this handler did not recognise the id.
                return false;
        }
        return true;
    }
}
