package app.messaging.upstream;

import co.brimevio.plus.messaging.RegistrationState;

/**
 * A push service the SDK registers with and receives through ("fcm"; "hms" has no library in this
 * build and is never available). Its state is UNAVAILABLE while it can't be used.
 */
public interface Courier extends MessagingClient {
    String getId();

    RegistrationState getState();
}
