/*
 * Gson target for an authentication reply: a status message plus account fields, with snake_case
 * keys such as user_id and first_name mapped onto camelCase fields.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class AuthResponse
{
    @SerializedName("message")
    public String message;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("username")
    public String username;

    @SerializedName("email")
    public String email;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("hash")
    public String hash;
}
