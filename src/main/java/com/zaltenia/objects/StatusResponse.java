/*
 * Gson holder for a reply whose only field is the status string.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class StatusResponse
{
    @SerializedName("status")
    public String status;
}
