package debug;

import co.brimevio.plus.fcm.FirebaseNotInitializedException;

/**
 * Returning true stops RunDebugCommandJob from offering the command to later handlers.
 */
public interface CommandHandler {
    // Returns true if id is handled
    boolean handle(String id, Params params) throws FirebaseNotInitializedException;
}
