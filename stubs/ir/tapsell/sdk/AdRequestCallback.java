// Stands in for the Tapsell ad SDK's ad-request callback (see Tapsell).
package ir.tapsell.sdk;

public interface AdRequestCallback {
    void response(String[] adIds);

    void error(String message);
}
