// Stands in for the ad SDK's VAST tracking model (see stubs/README.md): an ad's tracking URLs as the
// ad server gives them (start, the three quartiles, progress offsets), and whether each milestone
// was reported (tracking.VastTracker sets that).
package ir.tapsell.sdk.models.responseModels.subModels;

import java.util.ArrayList;
import java.util.List;

public class VastTrackingData {
    public List<String> startTrackerUrls;
    public List<String> firstQuartileTrackerUrls;
    public List<String> midpointTrackerUrls;
    public List<String> thirdQuartileTrackerUrls;
    /** Offset ("hh:mm:ss", "hh:mm:ss.mmm" or "n%") and URL; fired entries are removed. */
    public List<KeyValuePair<String, String>> progressTrackingUrls;
    public Boolean startTrackerReported = Boolean.FALSE;
    public Boolean firstQuartileTrackerReported = Boolean.FALSE;
    public Boolean midpointTrackerReported = Boolean.FALSE;
    public Boolean thirdQuartileTrackerReported = Boolean.FALSE;

    public VastTrackingData(List<String> startTrackerUrls, List<String> firstQuartileTrackerUrls,
                            List<String> midpointTrackerUrls, List<String> thirdQuartileTrackerUrls,
                            List<KeyValuePair<String, String>> progressTrackingUrls) {
        this.startTrackerUrls = startTrackerUrls;
        this.firstQuartileTrackerUrls = firstQuartileTrackerUrls;
        this.midpointTrackerUrls = midpointTrackerUrls;
        this.thirdQuartileTrackerUrls = thirdQuartileTrackerUrls;
        this.progressTrackingUrls = new ArrayList<>(progressTrackingUrls);
    }

    public List<KeyValuePair<String, String>> getProgressTrackingUrls() {
        return progressTrackingUrls;
    }

    public List<String> getStartTrackerUrls() {
        return startTrackerUrls;
    }

    public List<String> getFirstQuartileTrackerUrls() {
        return firstQuartileTrackerUrls;
    }

    public List<String> getMidpointTrackerUrls() {
        return midpointTrackerUrls;
    }

    public List<String> getThirdQuartileTrackerUrls() {
        return thirdQuartileTrackerUrls;
    }

    public boolean isStartTrackerReported() {
        return startTrackerReported;
    }

    public void setStartTrackerReported(Boolean reported) {
        startTrackerReported = reported;
    }

    public boolean isFirstQuartileTrackerReported() {
        return firstQuartileTrackerReported;
    }

    public void setFirstQuartileTrackerReported(Boolean reported) {
        firstQuartileTrackerReported = reported;
    }

    public boolean isMidpointTrackerReported() {
        return midpointTrackerReported;
    }

    public void setMidpointTrackerReported(Boolean reported) {
        midpointTrackerReported = reported;
    }

    public boolean isThirdQuartileTrackerReported() {
        return thirdQuartileTrackerReported;
    }

    public void setThirdQuartileTrackerReported(Boolean reported) {
        thirdQuartileTrackerReported = reported;
    }
}
