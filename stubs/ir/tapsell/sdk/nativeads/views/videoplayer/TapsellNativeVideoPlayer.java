// Stands in for the ad SDK's in-feed video player (see stubs/README.md): it keeps its sound state, and
// opens its ad full screen in the SDK's own dialog (app.videodialog.NativeVideoDialogFragment).
package ir.tapsell.sdk.nativeads.views.videoplayer;

import android.app.Activity;
import android.content.Context;

import app.videodialog.NativeVideoDialogFragment;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;

public class TapsellNativeVideoPlayer {
    public boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void fullscreenVideo(Context context, NativeVideoAdSuggestion suggestion) {
        NativeVideoDialogFragment fragment = new NativeVideoDialogFragment();
        fragment.nativeVideoAdSuggestion = suggestion;
        fragment.show(((Activity) context).getFragmentManager(), "native_video_ad");
    }
}
