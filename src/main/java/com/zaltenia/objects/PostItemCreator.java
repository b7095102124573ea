/*
 * Parcelable.Creator behind PostItem.CREATOR: createFromParcel delegates to PostItem's Parcel
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class PostItemCreator implements Parcelable.Creator
{
    @Override
    public PostItem createFromParcel(Parcel source)
    {
        return readPostItem(source);
    }

    @Override
    public PostItem[] newArray(int size)
    {
        return createPostItemArray(size);
    }

    public PostItem readPostItem(Parcel in)
    {
        return new PostItem(in);
    }

    public PostItem[] createPostItemArray(int size)
    {
        return new PostItem[size];
    }
}
