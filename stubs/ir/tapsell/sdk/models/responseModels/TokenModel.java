// Stands in for the ad SDK's token answer (see stubs/README.md): the ad server's "token/" reply,
// read by network.TokenAuthenticator.
package ir.tapsell.sdk.models.responseModels;

public class TokenModel {
    public String token;

    public String getToken() {
        return token;
    }
}
