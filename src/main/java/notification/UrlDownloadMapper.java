/*
 * Maps each URL string to a UrlDownloadCall for that URL, which is handed back wrapped in the
 * chain types that apply returns.
 */
package notification;

public final class UrlDownloadMapper<T, R> implements pa.e_2 {
    public final NotificationSender owner;

    public UrlDownloadMapper(NotificationSender notificationSender) {
        this.owner = notificationSender;
    }

    @Override // pa.e_2
    public Object apply(Object obj) {
        String str = (String) obj;
        v3.g_2.k(str, "url");
        UrlDownloadCall call = new UrlDownloadCall<>(this, str);
        return new xa.y_2<>(call).s(xa.r_2.e);
    }
}
