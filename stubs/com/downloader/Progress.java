// Stands in for PRDownloader's Progress (com.mindorks.android:prdownloader, not served here): bytes
// written so far and the length the server gave.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
