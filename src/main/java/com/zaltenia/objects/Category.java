/*
 * A category node that Gson fills with nested children and that can also be sent in a Parcel.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable
{
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("children")
    public ArrayList<Category> children;

    public Category(){}

    /**
     * Reads back the two-element string array from writeToParcel in the same order, id then name.
     * children is not parcelled, so a Category read from a Parcel has null children.
     */
    public Category(Parcel in)
    {
        String[] data = in.createStringArray();

        this.id = data[0];
        this.name = data[1];
    }

    @Override
    public int describeContents(){return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringArray(new String[] {this.id, this.name});
    }

    /**
     * Parcelable requires this public static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new CategoryCreator();
}
