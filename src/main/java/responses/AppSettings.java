package responses;

import com.google.gson.annotations.SerializedName;

/**
 * The app settings sent with the user check: {"update": {...} or absent, "show_tapsel": bool}.
 */
public class AppSettings {

    /**
     * Stays null when no update is on offer.
     */
    @SerializedName("update")
    private UpdateInfo update;
    @SerializedName("show_tapsel")
    private boolean showTapsel;

    public UpdateInfo getUpdate() {
        return this.update;
    }

    public boolean isShowTapsel() {
        return this.showTapsel;
    }

    public static class UpdateInfo {

        @SerializedName("message")
        private String message;
        @SerializedName("force_update")
        private boolean forceUpdate;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("market_url")
        private String marketUrl;
        @SerializedName("website_url")
        private String websiteUrl;

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public String getMarketUrl() {
            return this.marketUrl;
        }

        public String getMessage() {
            return this.message;
        }

        public String getWebsiteUrl() {
            return this.websiteUrl;
        }

        public boolean isForceUpdate() {
            return this.forceUpdate;
        }

        public boolean isForced() {
            return this.forceUpdate;
        }
    }
}
