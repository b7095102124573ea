// Stands in for PRDownloader's configuration (com.mindorks.android:prdownloader, not served here).
package com.downloader;

public class PRDownloaderConfig {
    int readTimeout = 20000;
    int connectTimeout = 20000;
    String userAgent = "PRDownloader";
    boolean databaseEnabled;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            config.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
