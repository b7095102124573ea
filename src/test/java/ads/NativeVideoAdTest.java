package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.videodialog.FullscreenClickListener;
import app.videodialog.NativeVideoDialog;
import app.videodialog.NativeVideoDialogFragment;

import com.zaltenia.AppServer;
import com.zaltenia.activities.MainActivity;

import ir.tapsell.sdk.models.responseModels.subModels.KeyValuePair;
import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.models.tapsellModel.TapsellNativeVideoAdModel;
import ir.tapsell.sdk.nativeads.c_2;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.AdEndpoints;

/**
 * A native video ad opened full screen from the ad SDK's in-feed player (its full-screen button),
 * on the app's main screen: the SDK's dialog plays the video, its VAST tracking URLs reach the
 * stand-in ad server as playback passes them, and it closes at the end or on an error. The media
 * engine's part (an 8 s video) is played by Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdTest {
    private static final int LENGTH_MS = 8000;

    private AppServer app;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        app = new AppServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        app.stop();
    }

    private String video(String name) {
        String url = app.server.adBaseUrl() + "creatives/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 100));
        return url;
    }

    private String track(String event) {
        return app.server.adBaseUrl() + "track/" + event;
    }

    /** Taps the in-feed player's full-screen button of an ad, as the SDK sets it up. */
    private NativeVideoDialog open(NativeVideoAdSuggestion ad) {
        c_2 adView = new c_2(activity, new TapsellNativeVideoPlayer(), new TapsellNativeVideoAdModel(ad));
        new FullscreenClickListener(adView).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        NativeVideoDialogFragment fragment = (NativeVideoDialogFragment) activity.getFragmentManager().findFragmentByTag("native_video_ad");
        assertNotNull(fragment);
        assertTrue(fragment.dialog.isShowing());
        return fragment.dialog;
    }

    private static void play(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int hits(String event) {
        return app.server.ads.to("track/" + event).size();
    }

    private void waitForHits(String event, int count) throws InterruptedException {
        AppServer.waitFor(() -> hits(event) >= count);
        assertEquals(event, count, hits(event));
    }

    @Test
    public void quartileUrlsReachTheAdServerOnceEachAsPlaybackPassesThem() throws Exception {
        VastTrackingData tracking = new VastTrackingData(
                Collections.singletonList(track("start")),
                Arrays.asList(track("firstQuartile"), track("firstQuartile-2")),
                Collections.singletonList(track("midpoint")),
                Collections.singletonList(track("thirdQuartile")),
                Arrays.asList(new KeyValuePair<>("00:00:03", track("at-3s")), new KeyValuePair<>("90%", track("at-90"))));
        open(new NativeVideoAdSuggestion(video("tracked.mp4"), tracking));

        play(2600); // about 30% played
        waitForHits("firstQuartile", 1);
        waitForHits("firstQuartile-2", 1);
        waitForHits("start", 1);
        assertEquals(0, hits("midpoint"));
        assertEquals(0, hits("at-3s"));

        play(LENGTH_MS);
        for (String event : new String[]{"start", "firstQuartile", "firstQuartile-2", "midpoint", "thirdQuartile", "at-3s", "at-90"}) {
            waitForHits(event, 1);
        }
        Thread.sleep(200); // nothing more arrives
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "at-3s", "at-90"}) {
            assertEquals(event, 1, hits(event));
        }
        for (AdEndpoints.Received r : app.server.ads.received) {
            assertEquals("GET", r.method);
        }
    }

    @Test
    public void dialogPlaysTheVideoMutedWithTheRingerAndClosesAtItsEnd() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        NativeVideoDialog dialog = open(new NativeVideoAdSuggestion(video("plain.mp4"), null));
        assertEquals(View.INVISIBLE, dialog.contentLayout.getVisibility());

        play(2000);
        assertTrue(dialog.player.isPlaying());
        assertEquals(View.VISIBLE, dialog.contentLayout.getVisibility());
        assertTrue(dialog.player.muted);
        assertEquals(com.zaltenia.R.drawable.ic_sound_off, shadowOf(dialog.muteIcon.getDrawable()).getCreatedFromResId());
        assertTrue(dialog.progressRing.getProgress() > 0 && dialog.progressRing.getProgress() < 50);

        dialog.muteIcon.performClick(); // sound on
        assertFalse(dialog.player.muted);
        assertEquals(com.zaltenia.R.drawable.ic_sound_on, shadowOf(dialog.muteIcon.getDrawable()).getCreatedFromResId());

        play(LENGTH_MS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogClosesWhenTheVideoCannotBePlayed() {
        String url = app.server.adBaseUrl() + "creatives/missing.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(url)), new IOException("not found"));
        c_2 adView = new c_2(activity, new TapsellNativeVideoPlayer(), new TapsellNativeVideoAdModel(new NativeVideoAdSuggestion(url, null)));
        new FullscreenClickListener(adView).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NativeVideoDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag("native_video_ad"));
    }
}
