// Stands in for PRDownloader's request builder (com.downloader.DownloadRequestBuilder; see
// com.downloader.PRDownloader) under the name the tree gives it: what to fetch and where to write it.
package download;

public class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
