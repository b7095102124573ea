// Stands in for the Tapsell ad SDK's native banner view (see ir.tapsell.sdk.Tapsell): it holds no ad.
package ir.tapsell.sdk.nativeads;

public class TapsellNativeBannerViewManager {
}
