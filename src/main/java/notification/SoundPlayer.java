/*
 * Plays a notification sound on the given MediaPlayer, using the path held in the MultiTask's
 * primary value. Method a sets the audio attributes and data source, installs the listeners and
 * starts asynchronous preparation. Playback begins in the prepared callback, and preparation
 * errors reach the emitter through SoundErrorListener.
 */
package notification;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

import app.brimevio.internal.MultiTask;

public final class SoundPlayer implements na.d_2 {
    public final MultiTask owner;
    public final MediaPlayer player;

    public SoundPlayer(MultiTask multiTask, MediaPlayer mediaPlayer) {
        this.owner = multiTask;
        this.player = mediaPlayer;
    }

    @Override // na.d_2
    public final void a(na.b_2 emitter) throws IOException {
        AudioAttributes build = new AudioAttributes.Builder().setContentType(4).setUsage(10).setLegacyStreamType(5).build();
        this.player.setAudioAttributes(build);
        this.player.setDataSource((String) this.owner.primary);
        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public final void onPrepared(MediaPlayer mediaPlayer) {
                na.b_2 current = emitter;
                v3.g_2.c(current, "emitter");
                // The player starts, and b() is called on the emitter, only when a() on the
                // emitter returns false.
                if (!((ua.b_2.a_2) current).a()) {
                    SoundPlayer.this.player.start();
                    ((ua.b_2.a_2) emitter).b();
                }
            }
        });
        this.player.setOnErrorListener(new SoundErrorListener(emitter));
        // Both listeners are set before prepareAsync, because preparation finishes in a callback
        // after this method returns.
        this.player.prepareAsync();
    }
}
