package notification;

public final class ExceptionCaster<T, R> implements pa.e_2 {
    public static final ExceptionCaster INSTANCE = new ExceptionCaster<>();

    @Override // pa.e_2
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        v3.g_2.k(th, "it");
        // A Throwable that is not an Exception, such as an Error, throws ClassCastException here.
        return (Exception) th;
    }
}
