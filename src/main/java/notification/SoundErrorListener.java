package notification;

import android.media.MediaPlayer;

import co.brimevio.plus.notification.NotificationSoundException;

public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
    public final na.b_2 emitter;

    public SoundErrorListener(na.b_2 emitter) {
        this.emitter = emitter;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        na.b_2 current = this.emitter;
        // For example, what 1 and extra -1004 produce "...error code 1:-1004".
        NotificationSoundException exc = new NotificationSoundException("Preparing notification sound failed with error code " + i + ':' + i2, null);
        ((ua.b_2.a_2) current).c(exc);
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
