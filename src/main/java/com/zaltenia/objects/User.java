/*
 * Gson model of a user account, with a no-argument constructor for deserialization and a full
 * constructor for building one directly.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class User
{
    @SerializedName("user_id") public String userId;

    @SerializedName("first_name") public String firstName;

    @SerializedName("last_name") public String lastName;

    @SerializedName("username") public String username;

    @SerializedName("email") public String email;

    @SerializedName("password") public String password;

    @SerializedName("avatar") public String avatar;

    @SerializedName("bio") public String bio;

    @SerializedName("hash") public String hash;

    public User(){}

    /**
     * The parameter order differs from the field order: password comes before email, and bio has
     * no parameter, so it stays null. For example, new User(id, first, last, name, pw, mail, pic,
     * hash) stores pw in password and mail in email.
     */
    public User(String userId, String firstName, String lastName, String username, String password, String email, String avatar, String hash)
    {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.password = password;
        this.email = email;
        this.avatar = avatar;
        this.hash = hash;
    }
}
