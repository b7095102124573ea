package app.session2;

/**
 * A user session's settings (no caller reads their parts).
 */
public class UserSettings {
}
