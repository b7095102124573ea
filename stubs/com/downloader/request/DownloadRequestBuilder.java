// Stands in for PRDownloader's DownloadRequestBuilder (com.mindorks.android:prdownloader, not served
// here), made by PRDownloader.download: what to fetch and where to write it.
package com.downloader.request;

public class DownloadRequestBuilder {
    String url;
    String dirPath;
    String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
