/*
 * Gson request body for registering an account from an email, username, password and first name.
 * lastName has no constructor parameter and stays an empty string unless it is set afterwards.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest
{
    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName = "";

    public RegisterRequest(String email, String username, String password, String firstName)
    {
        this.email = email;
        this.username = username;
        this.password = password;
        this.firstName = firstName;
    }
}
