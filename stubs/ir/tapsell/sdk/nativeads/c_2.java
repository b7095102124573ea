// Stands in for the ad SDK's native video ad view (see stubs/README.md): the in-feed player (f), the ad
// it shows (g) and its context (h). The app's listeners (app.videodialog: FullscreenClickListener,
// MuteToggleListener, AudioFocusListener) act on it. Plain: the stand-in SDK serves no ads, so nothing
// in the app builds one.
package ir.tapsell.sdk.nativeads;

import android.content.Context;

import ir.tapsell.sdk.models.tapsellModel.TapsellNativeVideoAdModel;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

public class c_2 {
    public TapsellNativeVideoPlayer f;
    public TapsellNativeVideoAdModel g;
    public Context h;

    public c_2(Context context, TapsellNativeVideoPlayer player, TapsellNativeVideoAdModel ad) {
        this.h = context;
        this.f = player;
        this.g = ad;
    }

    /** Mutes (true) or unmutes the player. */
    public void b(boolean mute) {
        f.setMuted(mute);
    }

    /** Audio focus was lost: the ad goes silent. */
    public void d() {
        b(true);
    }
}
