package responses;

import app.model.User;

import com.google.gson.annotations.SerializedName;

/**
 * A log-in or sign-up: {"data": {"token": "...", "user": {...}}}. The token is kept in pref apiToken.
 */
public class AuthResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {

        @SerializedName("token")
        private String token;
        @SerializedName("user")
        private User user;

        public String getApiToken() {
            return this.token;
        }

        public String getToken() {
            return this.token;
        }

        public User getUser() {
            return this.user;
        }
    }
}
