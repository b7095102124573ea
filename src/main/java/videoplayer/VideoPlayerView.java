package videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The ad SDK's video view (app.videodialog.NativeVideoDialog): plays one video URI with a
 * {@link MediaPlayer} on its surface and hands the player's events to the listeners set on it.
 * When prepared it takes the ringer's state: silent or vibrate mute it. {@link #mute()} and
 * {@link #unmute()} tell the {@link MuteListener}. The player is released when the view leaves
 * its window (the dialog closes).
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the sound goes off or on. */
    public interface MuteListener {
        void showSoundOff();

        void showSoundOn();
    }

    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean muted;
    public boolean prepared;
    public boolean released;
    public MuteListener muteListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;

    public VideoPlayerView(Context context) {
        super(context);
        getHolder().addCallback(this);
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                mute();
            } else {
                setVolume();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
        });
    }

    public void setMuteListener(MuteListener listener) {
        muteListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        mediaPlayer.setOnErrorListener(listener);
    }

    /** Starts preparing the video; a source that can't be opened is reported to the error listener. */
    public void setVideoURI(Uri uri) {
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // the error listener is set after the URI, so the error is reported from the queue
            post(() -> {
                if (errorListener != null) {
                    errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void start() {
        mediaPlayer.start();
    }

    /** The mute icon shows the sound's state once playback runs. */
    public void onPlaybackStarted() {
        if (muteListener != null) {
            if (muted) {
                muteListener.showSoundOff();
            } else {
                muteListener.showSoundOn();
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared && !released ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared && !released ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void mute() {
        muted = true;
        setVolume();
        if (muteListener != null) {
            muteListener.showSoundOff();
        }
    }

    public void unmute() {
        muted = false;
        setVolume();
        if (muteListener != null) {
            muteListener.showSoundOn();
        }
    }

    private void setVolume() {
        if (prepared && !released) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!released) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        released = true;
        mediaPlayer.release();
    }
}
