/*
 * Gson model pairing the user and key strings with the profile fields of a session.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class UserSession
{
    @SerializedName("user")
    public String user;

    @SerializedName("key")
    public String key;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("email")
    public String email;

    @SerializedName("bio")
    public String bio;

    @SerializedName("avatar")
    public String avatar;

    /**
     * The parameters put bio and avatar before email, unlike the field order, so arguments must
     * follow this list. For example, the sixth argument lands in bio and the eighth in email.
     */
    public UserSession(String user, String key, String userId, String firstName, String lastName, String bio, String avatar, String email)
    {
        this.user = user;
        this.key = key;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.bio = bio;
        this.avatar = avatar;
        this.email = email;
    }
}
