/*
 * A post record of seventeen strings and one boolean flag that can be passed between components as
 * a Parcel.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PostItem implements Parcelable
{
    public String value1;
    public String value2;
	public String value3;
	public String value4;
    public String value5;
    public String value6;
    public String value7;
    public String value8;
    public String value9;
    public String value10;
    public String value11;
    public String value12;
    public String value13;
    public String value14;
    public String value15;
    public String value16;
    public String value17;

    /**
     * Stays false for items built with the empty constructor until set.
     */
    public boolean flag = false;

    public PostItem(){}

    /**
     * Reads in the exact order writeToParcel wrote: first a string array whose slots 0 to 16 fill
     * value1 to value17, then a boolean array whose slot 0 is flag. The count and order must match
     * on both sides; for example, inserting a field at slot 3 on only one side would shift the old
     * value4 into the new field.
     */
    public PostItem(Parcel in)
    {
        String[] strData = in.createStringArray();

        this.value1 = strData[0];
        this.value2 = strData[1];
        this.value3 = strData[2];
        this.value4 = strData[3];

        this.value5 = strData[4];
        this.value6 = strData[5];
        this.value7 = strData[6];

        this.value8 = strData[7];
        this.value9 = strData[8];
        this.value10 = strData[9];

        this.value11 = strData[10];

        this.value12 = strData[11];
        this.value13 = strData[12];
        this.value14 = strData[13];
        this.value15 = strData[14];
        this.value16 = strData[15];
        this.value17 = strData[16];

        boolean[] boolData = in.createBooleanArray();

        this.flag = boolData[0];
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null fields become null array entries and come back as null.
        dest.writeStringArray(new String[] {this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8,
                this.value9, this.value10, this.value11, this.value12, this.value13, this.value14, this.value15, this.value16, this.value17});

        // flag is written after the strings as a one-element boolean array, which the constructor
        // reads second.
        dest.writeBooleanArray(new boolean[] {this.flag});
    }

    /**
     * Parcelable requires this public static CREATOR; it rebuilds items through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new PostItemCreator();
}
