// Stands in for the Tapsell ad SDK's native banners (see ir.tapsell.sdk.Tapsell): plain, it shows no
// ads: every ad request fails and nothing is bound or inflated.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.view.ViewGroup;

import ir.tapsell.sdk.AdRequestCallback;

public class TapsellNativeBannerManager {

    public static void getAd(Context context, String zoneId, AdRequestCallback callback) {
        callback.error("No ad available");
    }

    public static void bindAd(Context context, TapsellNativeBannerViewManager viewManager, String zoneId, String adId) {
    }

    public static class Builder {
        public Builder setParentView(ViewGroup parent) {
            return this;
        }

        public Builder setClickableViewId(int id) {
            return this;
        }

        public Builder setContentViewTemplate(int layoutId) {
            return this;
        }

        public TapsellNativeBannerViewManager inflateTemplate(Context context) {
            return new TapsellNativeBannerViewManager();
        }
    }
}
