package notification;

/**
 * Drops the shared fallbackError marker so that only real step exceptions pass.
 */
public final class NotDefaultExceptionFilter<T> implements pa.f_2 {
    public final NotificationBuilder builder;

    public NotDefaultExceptionFilter(NotificationBuilder notificationBuilder) {
        this.builder = notificationBuilder;
    }

    @Override // pa.f_2
    public boolean b(Object obj) {
        Exception exc = (Exception) obj;
        v3.g_2.k(exc, "it");
        return !v3.g_2.b(exc, this.builder.fallbackError);
    }
}
