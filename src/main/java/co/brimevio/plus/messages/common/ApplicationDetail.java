package co.brimevio.plus.messages.common;

/**
 * An installed application's package, with when it was first installed and last updated (epoch ms).
 */
public final class ApplicationDetail {
    public final String packageName;
    public final Long installationTime;
    public final Long lastUpdateTime;

    public ApplicationDetail(String packageName, Long installationTime, Long lastUpdateTime) {
        this.packageName = packageName;
        this.installationTime = installationTime;
        this.lastUpdateTime = lastUpdateTime;
    }
}
