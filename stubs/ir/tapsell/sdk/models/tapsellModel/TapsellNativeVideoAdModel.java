// Stands in for the ad SDK's loaded native video ad (see stubs/README.md): it holds the ad.
package ir.tapsell.sdk.models.tapsellModel;

import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;

public class TapsellNativeVideoAdModel {
    public final NativeVideoAdSuggestion adSuggestion;

    public TapsellNativeVideoAdModel(NativeVideoAdSuggestion adSuggestion) {
        this.adSuggestion = adSuggestion;
    }

    public NativeVideoAdSuggestion getAdSuggestion() {
        return adSuggestion;
    }
}
