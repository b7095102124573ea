package app.data;

public final class NetworkInfo {
    public final String ssid;
    public final String mac;
    public final int level;

    /**
     * Only mac goes through the check; ssid is stored as given.
     */
    public NetworkInfo(String ssid, String mac, int level) {
        super();
        v3.g_2.k(mac, "mac");
        this.ssid = ssid;
        this.mac = mac;
        this.level = level;
    }
}
