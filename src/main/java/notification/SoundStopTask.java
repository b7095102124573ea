/*
 * Arranges for a playing notification sound to be stopped after the Duration held in the
 * MultiTask's secondary value, using the app scheduler. The run method converts that Duration to
 * milliseconds and subscribes through subscribeAndLogErrors, tagged Notification, with StopPlayer
 * as the action. Failures in that subscription are logged instead of thrown.
 */
package notification;

import android.media.MediaPlayer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.data.Duration;
import app.rx.logging.RxLoggingKt;
import app.brimevio.internal.MultiTask;
import threading.AppSchedulers;

public final class SoundStopTask implements pa.a_2 {
    public final MultiTask owner;
    public final MediaPlayer player;

    public SoundStopTask(MultiTask multiTask, MediaPlayer mediaPlayer) {
        this.owner = multiTask;
        this.player = mediaPlayer;
    }

    @Override // pa.a_2
    public final void run() {
        long millis = ((Duration) this.owner.secondary).toMillis();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        na.q_2 scheduler = AppSchedulers.scheduler;
        // Both checks run before the timer is built, so a null unit or scheduler fails here with a
        // named message.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Stops the sound once its duration has passed, if it is still playing
        final class StopPlayer extends oe.h_2 implements ne.a_2 {
            @Override
            public Object b() {
                // The isPlaying check skips the stop call when playback has already ended.
                if (SoundStopTask.this.player.isPlaying()) {
                    SoundStopTask.this.player.stop();
                }
                return ce.h_2.a;
            }

            public StopPlayer() {
                super(0);
            }
        }
        RxLoggingKt.subscribeAndLogErrors(new ua.o_2(millis, unit, scheduler), new String[]{"Notification"}, new StopPlayer());
    }
}
