/*
 * Narrows a caught Throwable to Exception. BuildStepHandler uses it with onErrorReturn, so a
 * failed step becomes an item in the error list.
 */
package notification;

import kotlin.jvm.internal.Intrinsics;

public final class ExceptionCaster<T, R> implements io.reactivex.functions.Function {
    public static final ExceptionCaster INSTANCE = new ExceptionCaster<>();

    @Override // pa.e_2
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(th, "it");
        return (Exception) th;
    }
}
