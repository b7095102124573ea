package provider;

/**
 * What the ad SDK sends about the app with its requests: the developer key (the app key the app
 * starts the SDK with) and the device's user agent. The SDK sets {@link #instance} when it starts.
 */
public final class TrackerProvider {
    public static TrackerProvider instance;

    public String userAgent;
    private final String developerKey;

    public TrackerProvider(String developerKey, String userAgent) {
        this.developerKey = developerKey;
        this.userAgent = userAgent;
    }

    public String getDeveloperKey() {
        return developerKey;
    }
}
