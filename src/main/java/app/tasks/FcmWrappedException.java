/*
 * FCM exception that keeps the wrapped exception in its own cause field.
 */
package app.tasks;

public final class FcmWrappedException extends FcmException {
    public final Exception cause;

    public FcmWrappedException(String s, Exception e) {
        super(s, null);
        this.cause = e;
    }
}
