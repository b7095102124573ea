// Stands in for the Tapsell ad SDK (ir.tapsell.sdk, not served here): plain, it shows no ads.
package ir.tapsell.sdk;

import android.app.Application;

public class Tapsell {
    public static void initialize(Application application, String appKey) {
    }
}
