package app.registration;

/**
 * One of the objects the SDK's component hands its modules (app.di.AppComponent.getNetworkStatus()). Nothing in the
 * tree builds it or reads a member of it, so nothing shows what it holds: it has no members.
 */
public final class NetworkStatus {
}
