package app.data;

import app.registration.RegistrationMarker;

public final class SdkCrashDetector {
    public static final SdkCrashDetector INSTANCE = new SdkCrashDetector();

    // True when the throwable or one of its causes has a stack frame from the SDK's packages.
    public final boolean isBrimevioCause(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        v3.g_2.c(stackTrace, "e.stackTrace");
        for (StackTraceElement element : stackTrace) {
            v3.g_2.c(element, "it");
            String className = element.getClassName();
            v3.g_2.c(className, "it.className");
            if (ve.m_2.J(className, "co.brimevio.plus", false, 2)) {
                return true;
            }
        }

        // A second pass uses a name derived from RegistrationMarker's canonical name. It is
        // skipped when getCanonicalName returns null.
        String canonicalName = RegistrationMarker.class.getCanonicalName();
        if (canonicalName != null) {
            String pkgName = ve.m_2.d0(canonicalName, '.', null, 2);
            StackTraceElement[] frames = e.getStackTrace();
            v3.g_2.c(frames, "e.stackTrace");
            int count = frames.length;

            for (int index = 0; index < count; ++index) {
                StackTraceElement frame = frames[index];
                v3.g_2.c(frame, "it");
                String frameClassName = frame.getClassName();
                v3.g_2.c(frameClassName, "it.className");
                if (ve.m_2.J(frameClassName, pkgName, false, 2)) {
                    return true;
                }
            }
        }

        // Follows getCause until it returns null, repeating both passes at every level of the
        // chain.
        if (e.getCause() != null) {
            Throwable cause = e.getCause();
            if (cause == null) {
                cause = new Throwable();
            }

            return isBrimevioCause(cause);
        } else {
            return false;
        }
    }
}
