// Stands in for the ad SDK's native video ad (see stubs/README.md): its video creative and its VAST
// tracking, as the ad server gives them; app.videodialog plays it full screen.
package ir.tapsell.sdk.models.suggestions;

import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;

public class NativeVideoAdSuggestion {
    public final Creative creative;
    public final VastTrackingData vastTrackingData;

    public NativeVideoAdSuggestion(String videoUrl, VastTrackingData vastTrackingData) {
        this.creative = new Creative(videoUrl);
        this.vastTrackingData = vastTrackingData;
    }

    public Creative getCreative() {
        return creative;
    }

    public VastTrackingData getVastTrackingData() {
        return vastTrackingData;
    }

    /** The ad's video. */
    public static class Creative {
        public final String videoUrl;

        public Creative(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
