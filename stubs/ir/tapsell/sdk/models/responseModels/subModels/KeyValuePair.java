// Stands in for the ad SDK's pair model (see stubs/README.md): a VAST progress offset and its
// tracking URL (tracking.VastTracker).
package ir.tapsell.sdk.models.responseModels.subModels;

public class KeyValuePair<K, V> {
    public K first;
    public V second;

    public KeyValuePair(K first, V second) {
        this.first = first;
        this.second = second;
    }

    public K getFirst() {
        return first;
    }

    public V getSecond() {
        return second;
    }
}
