package j2;

/**
 * What the location module's data collection gathers, one upstream message type each, and the
 * label its logs name it by.
 */
public enum CollectionRequest {
    DEVICE_STATE("device_state", 40),
    TELEPHONY("telephony", 41),
    NETWORK("network", 42),
    SCREEN("screen", 43),
    LOCATION("location", 44);

    public final String label;
    public final int messageType;

    CollectionRequest(String label, int messageType) {
        this.label = label;
        this.messageType = messageType;
    }
}
