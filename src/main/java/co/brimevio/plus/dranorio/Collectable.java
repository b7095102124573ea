package co.brimevio.plus.dranorio;

/**
 * What the location module's data collection gathers: each kind has its label (the push server
 * names it by this in a collection request and in the "collect_<label>" setting) and the type of the
 * upstream message that carries it.
 */
public enum Collectable {
    DEVICE_STATE("device_state", 40),
    TELEPHONY("telephony", 41),
    NETWORK("network", 42),
    SCREEN("screen", 43),
    LOCATION("location", 44);

    public final String label;
    public final int messageType;

    Collectable(String label, int messageType) {
        this.label = label;
        this.messageType = messageType;
    }

    /** The kind with this label, or null. */
    public static Collectable of(String label) {
        for (Collectable collectable : values()) {
            if (collectable.label.equals(label)) {
                return collectable;
            }
        }
        return null;
    }
}
