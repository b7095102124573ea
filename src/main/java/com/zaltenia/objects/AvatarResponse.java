/*
 * Wraps the avatar JSON object, whose url sits in a nested AvatarUrl.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class AvatarResponse
{
    @SerializedName("avatar")
    public AvatarUrl avatar;
}
