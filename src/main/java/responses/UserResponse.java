package responses;

import app.model.User;

import com.google.gson.annotations.SerializedName;

/**
 * {"user": {...}}: the current user (user_logined false when anonymous) with the app settings.
 */
public class UserResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return this.user;
    }
}
