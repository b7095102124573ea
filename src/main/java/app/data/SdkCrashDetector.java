/*
 * Decides whether a throwable came from SDK code by scanning its stack frames for known package
 * prefixes, then repeating the check down its cause chain. UncaughtExceptionReporter uses the
 * answer to decide whether to keep the crash or pass it on.
 */
package app.data;

import app.registration.RegistrationMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SdkCrashDetector {
    public static final SdkCrashDetector INSTANCE = new SdkCrashDetector();

    // True when the throwable or one of its causes has a stack frame from the SDK's packages.
    public final boolean isBrimevioCause(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "e.stackTrace");
        for (StackTraceElement element : stackTrace) {
            Intrinsics.checkNotNullExpressionValue(element, "it");
            String className = element.getClassName();
            Intrinsics.checkNotNullExpressionValue(className, "it.className");
            // The prefix match is case-sensitive, and any class under the fixed package prefix
            // counts.
            if (StringsKt.startsWith(className, "co.brimevio.plus", false)) {
                return true;
            }
        }

        String canonicalName = RegistrationMarker.class.getCanonicalName();
        if (canonicalName != null) {
            // Takes the package of RegistrationMarker, for example app.registration from
            // app.registration.RegistrationMarker; a name without a dot is used whole.
            String pkgName = StringsKt.substringBeforeLast(canonicalName, '.', canonicalName);
            StackTraceElement[] frames = e.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(frames, "e.stackTrace");
            int count = frames.length;

            for (int index = 0; index < count; ++index) {
                StackTraceElement frame = frames[index];
                Intrinsics.checkNotNullExpressionValue(frame, "it");
                String frameClassName = frame.getClassName();
                Intrinsics.checkNotNullExpressionValue(frameClassName, "it.className");
                if (StringsKt.startsWith(frameClassName, pkgName, false)) {
                    return true;
                }
            }
        }

        // Recurses one level per cause, and returns false at the first throwable whose cause is
        // null.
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
