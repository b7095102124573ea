// Stands in for the ad SDK's resource class R.drawable (see stubs/README.md), as app.videodialog names it
// (ir.tapsell.sdk.R$drawable): its icons, whose placeholder art is in the app's res/drawable.
package ir.tapsell.sdk;

public final class R$drawable {
    public static final int ic_sound_off = com.zaltenia.R.drawable.ic_sound_off;
    public static final int ic_sound_on = com.zaltenia.R.drawable.ic_sound_on;
    public static final int logo_tapsell = com.zaltenia.R.drawable.logo_tapsell;
}
