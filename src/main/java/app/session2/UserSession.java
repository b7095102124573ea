/*
 * Contract for a session that exposes its credentials and its user settings.
 */
package app.session2;

import auth.Credentials;

public interface UserSession {
    Credentials getCredentials();

    UserSettings getSettings();
}
