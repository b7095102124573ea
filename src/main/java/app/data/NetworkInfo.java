/*
 * Holds a network's ssid, mac and signal level; only mac is checked for null, so ssid may be null.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkInfo {
    public final String ssid;
    public final String mac;
    public final int level;

    public NetworkInfo(String ssid, String mac, int level) {
        super();
        Intrinsics.checkNotNullParameter(mac, "mac");
        this.ssid = ssid;
        this.mac = mac;
        this.level = level;
    }
}
