// Stands in for the ad SDK's crash-report body (see stubs/README.md): a type only; the ad SDK's
// network.ApiService names it, and nothing in the app builds one.
package ir.tapsell.sdk.sentry.model;

public class SentryEventPayload {
}
