/*
 * The signed-in user's profile and app settings as read from JSON, with a login flag, a
 * notification setting and an AppSettings object. The id, username, display name, email and avatar
 * have setters so they can be changed locally. The login flag, notification value and settings
 * come only from JSON.
 */
package app.model;

import responses.AppSettings;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("user_logined")
    private boolean userLogined;
    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("email")
    private String email;
    @SerializedName("avatar")
    private String avatar;
    /**
     * Kept as a string from "get_notification", not as a boolean.
     */
    @SerializedName("get_notification")
    private String notification;
    @SerializedName("app_setting")
    private AppSettings appSetting;

    public AppSettings getAppSetting() {
        return this.appSetting;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getNotification() {
        return this.notification;
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isUserLogined() {
        return this.userLogined;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setUsername(String str) {
        this.username = str;
    }
}
