package auth;

/**
 * A signed-in user's credentials, as a user session holds them (no caller reads their parts).
 */
public class Credentials {
}
