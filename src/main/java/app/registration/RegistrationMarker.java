package app.registration;

/**
 * Marks the package of the SDK's registration code: app.data.SdkCrashDetector counts a stack frame of a class in
 * this package as the SDK's own.
 */
public final class RegistrationMarker {
    private RegistrationMarker() {
    }
}
