/*
 * Session object built once with an id, metadata, credentials and settings, which it holds in
 * final public fields.
 */
package app.session2;

import auth.Credentials;

public class UserSessionImpl implements UserSession {
    public final long id;
    public final SessionMeta meta;
    public final Credentials credentials;
    public final UserSettings settings;

    public UserSessionImpl(
            long id, SessionMeta meta, Credentials credentials, UserSettings settings, int version, int flags) {
        this.id = id;
        this.meta = meta;
        this.credentials = credentials;
        this.settings = settings;
    }

    /**
     * Both getters return the very objects given to the constructor.
     */
    @Override
    public Credentials getCredentials() { return credentials; }

    @Override
    public UserSettings getSettings() { return settings; }
}
