/*
 * MediaPlayer error listener that fails the given Completable emitter with a
 * NotificationSoundException carrying both error codes. For example, a what of 1 and an extra of
 * -1004 give a message ending in "error code 1:-1004".
 */
package notification;

import android.media.MediaPlayer;

import co.brimevio.plus.notification.NotificationSoundException;
import io.reactivex.CompletableEmitter;

public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
    public final CompletableEmitter emitter;

    public SoundErrorListener(CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        CompletableEmitter current = this.emitter;
        NotificationSoundException exc = new NotificationSoundException("Preparing notification sound failed with error code " + i + ':' + i2, null);
        current.onError(exc);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
