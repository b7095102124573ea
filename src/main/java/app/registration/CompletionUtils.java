package app.registration;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells a caller of the SDK that its request is done: the listener is called on the main thread
 * (CompletionRunnable), after the work that ran in the background.
 */
public final class CompletionUtils {
    private CompletionUtils() {
    }

    public interface CompletionListener {
        void onComplete();
    }

    /** A null listener (the caller asked for no answer) is told nothing. */
    public static void complete(CompletionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new CompletionRunnable(listener));
        }
    }
}
