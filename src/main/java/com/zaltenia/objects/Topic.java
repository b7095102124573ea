/*
 * A topic with a name and slug that Gson maps and that can be sent in a Parcel.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Topic implements Parcelable
{
    @SerializedName("name")
    public String name;

    @SerializedName("slug")
    public String slug;

    public Topic(){}

    /**
     * Reads the two-element string array written by writeToParcel in the same order, name first
     * and then slug.
     */
    public Topic(Parcel in)
    {
        String[] data = in.createStringArray();

        this.name = data[0];
        this.slug = data[1];
    }

    @Override
    public int describeContents(){return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringArray(new String[] {this.name, this.slug});
    }

    /**
     * Parcelable requires this public static CREATOR; it rebuilds topics through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new TopicCreator();
}
