package app.scheduling;

import sentry.SentryCrashReporter;

/**
 * The analytics SDK's app-wide settings: the app's id (the manifest's meta-data "metrix_appId")
 * and the crash reporter that its schedulers report to, set when the SDK starts.
 */
public final class MetrixAppConfig {

    public static String appId = "";

    public static CrashReporterProvider crashReporterProvider;

    /** Gives the crash reporter, or null while there is none. */
    public interface CrashReporterProvider {
        SentryCrashReporter getReporter();
    }

    private MetrixAppConfig() {
    }
}
