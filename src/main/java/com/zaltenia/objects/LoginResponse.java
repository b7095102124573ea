/*
 * Gson wrapper whose success key deserializes into a User object.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class LoginResponse
{
    @SerializedName("success")
    public User success;
}
