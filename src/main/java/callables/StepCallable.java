package callables;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.Callable;

import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import io.reactivex.Single;
import kotlin.Unit;
import notification.BuilderStepMapper;
import notification.NotificationBuilder;

/**
 * The last two steps of a notification's build (BuilderStepMapper). With a compat builder: the finalize step, which
 * builds the notification. With a built notification: the sound download step, which gives a Single of the
 * message's own sound downloaded to a file when that sound will play (a web sound URL, custom sounds on, the ringer
 * in normal mode; then the notification's channel is a silent one), else of Unit.
 */
public final class StepCallable<V> implements Callable<Object> {
    private final NotificationCompat.Builder compatBuilder;
    private final NotificationBuilder builder;

    public StepCallable(BuilderStepMapper mapper, NotificationCompat.Builder compatBuilder) {
        this.compatBuilder = compatBuilder;
        this.builder = mapper.builder;
    }

    public StepCallable(NotificationBuilder builder, Notification notification) {
        this.compatBuilder = null;
        this.builder = builder;
    }

    @Override
    public Object call() {
        if (compatBuilder != null) {
            return compatBuilder.build();
        }
        NotificationMessage message = builder.getMessage();
        AudioManager audioManager = (AudioManager) builder.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (!message.hasValidSoundUrl() || !builder.getNotificationSettings().isCustomSoundEnabled()
                || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return Single.just(Unit.INSTANCE);
        }
        return Single.fromCallable(() -> builder.getFileDownloader().download(message.soundUrl));
    }
}
