/*
 * Gson model for update information. Every value, including version_code and force_upgrade,
 * arrives as a string, so any numeric or boolean meaning has to be parsed from the text.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo
{
    @SerializedName("message")
    public String message;

    @SerializedName("download")
    public String download;

    @SerializedName("download_url")
    public String downloadUrl;

    @SerializedName("download_button_text")
    public String downloadButtonText;

    @SerializedName("version_code")
    public String versionCode;

    @SerializedName("force_upgrade")
    public String forceUpgrade;
}
