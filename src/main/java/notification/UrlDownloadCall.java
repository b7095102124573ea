/*
 * Callable that downloads the given URL with the file downloader of the mapper's
 * NotificationSender, calling downloadFile rather than downloadUrl. The download happens when call
 * runs, not when the object is built.
 */
package notification;

import co.brimevio.plus.utils.FileDownloader;

import java.util.concurrent.Callable;

public final class UrlDownloadCall<V> implements Callable {
    public final UrlDownloadMapper mapper;
    public final String url;

    public UrlDownloadCall(UrlDownloadMapper urlDownloadMapper, String str) {
        this.mapper = urlDownloadMapper;
        this.url = str;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        FileDownloader fileDownloader = this.mapper.owner.fileDownloader;
        String str = this.url;
        v3.g_2.c(str, "url");
        return fileDownloader.downloadFile(str);
    }
}
