/*
 * Runnable adapter that forwards run() to the stored listener's onComplete(), so the listener fits
 * wherever a Runnable is accepted.
 */
package app.registration;

public final class CompletionRunnable implements Runnable {
    public final CompletionUtils.CompletionListener callback;

    public CompletionRunnable(CompletionUtils.CompletionListener completionListener) {
        this.callback = completionListener;
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
