package mappers;

import android.app.Notification;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import co.brimevio.plus.notification.NotificationStep;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Pair;
import logging.LogHelper;
import notification.BuilderStepMapper;
import notification.NotificationBuilder;
import notification.SoundErrorListener;

/**
 * What BuilderStepMapper does with the results of a notification's last steps, by constructor:
 * <ul>
 * <li>(mapper): on the built notification, logs the build steps that were skipped because they failed too often
 * (the notification is shown without them);</li>
 * <li>(mapper, player): on the sound download, plays the downloaded sound with player (a new MediaPlayer when
 * null); a sound that can't be played is logged;</li>
 * <li>(notification): maps the sound step's result to the notification, which goes on to be published.</li>
 * </ul>
 * The first is LoggingConsumer's kind 4 and the second the job of SoundPlayer and SoundStopTask; none of them can be
 * built (LoggingConsumer's kind 5 takes a BackgroundTask, SoundPlayer and SoundStopTask take a MultiTask).
 */
public final class ResultMapper implements Consumer<Object>, Function<Object, Notification> {
    private final int kind;
    private final BuilderStepMapper mapper;
    private final MediaPlayer player;
    private final Notification notification;

    public ResultMapper(BuilderStepMapper mapper) {
        this.kind = 0;
        this.mapper = mapper;
        this.player = null;
        this.notification = null;
    }

    public ResultMapper(BuilderStepMapper mapper, MediaPlayer player) {
        this.kind = 1;
        this.mapper = mapper;
        this.player = player;
        this.notification = null;
    }

    public ResultMapper(Notification notification) {
        this.kind = 2;
        this.mapper = null;
        this.player = null;
        this.notification = notification;
    }

    @Override
    public void accept(Object value) {
        NotificationBuilder builder = mapper.builder;
        if (kind == 0) {
            List<NotificationStep> failedSteps = builder.getFailedSteps();
            if (failedSteps.isEmpty()) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (NotificationStep step : failedSteps) {
                names.add(step.name().toLowerCase());
            }
            LogHelper.logger.warn("Notification", "Skipped " + failedSteps.size() + " notification build steps due to too many failures",
                    new Pair<>("Message Id", builder.getMessage().messageId), new Pair<>("Skipped Steps", names));
        } else if (value instanceof File) {
            play((File) value, builder);
        }
    }

    private void play(File sound, NotificationBuilder builder) {
        MediaPlayer mediaPlayer = player != null ? player : new MediaPlayer();
        Completable.create(emitter -> {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).setLegacyStreamType(android.media.AudioManager.STREAM_NOTIFICATION).build());
            mediaPlayer.setDataSource(sound.getPath());
            mediaPlayer.setOnPreparedListener(prepared -> {
                if (!emitter.isDisposed()) {
                    prepared.start();
                    emitter.onComplete();
                }
            });
            mediaPlayer.setOnErrorListener(new SoundErrorListener(emitter));
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepareAsync();
        }).subscribe(() -> { }, error -> {
            mediaPlayer.release();
            LogHelper.logger.errorWithThrowable("Notification", "Could not play the notification's sound", error,
                    new Pair<>("Message Id", builder.getMessage().messageId));
        });
    }

    @Override
    public Notification apply(Object value) {
        return notification;
    }
}
