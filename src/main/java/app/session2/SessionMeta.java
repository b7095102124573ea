package app.session2;

/**
 * What a user session records about itself beside its credentials and settings (no caller reads its parts).
 */
public class SessionMeta {
}
