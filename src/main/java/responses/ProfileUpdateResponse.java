package responses;

import app.model.User;

import com.google.gson.annotations.SerializedName;

/**
 * {"data": {"status": {"avatar_updated": bool}, "user": {...}}}.
 */
public class ProfileUpdateResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {

        @SerializedName("status")
        private Status status;
        @SerializedName("user")
        private User user;

        public Status getStatus() {
            return this.status;
        }

        public User getUser() {
            return this.user;
        }
    }

    public static class Status {

        @SerializedName("avatar_updated")
        private boolean avatarUpdated;

        public boolean isAvatarUpdated() {
            return this.avatarUpdated;
        }
    }
}
