package auth;

import ir.tapsell.sdk.PreferenceStore;

/**
 * The ad server's authorization token (network.TokenAuthenticator fetches it): held in memory,
 * and in the SDK's preferences under "authorization", from where a later run takes it.
 */
public final class HexUtils {
    public static String token;

    public static String getAuthorizationValue() {
        if (token == null) {
            token = PreferenceStore.getInstance().getPreferences().getString("authorization", null);
        }
        return token;
    }
}
