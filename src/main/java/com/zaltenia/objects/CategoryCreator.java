/*
 * Parcelable.Creator behind Category.CREATOR: createFromParcel delegates to Category's Parcel
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator
{
    @Override
    public Category createFromParcel(Parcel source)
    {
        return readCategory(source);
    }

    @Override
    public Category[] newArray(int size)
    {
        return createCategoryArray(size);
    }

    public Category readCategory(Parcel in)
    {
        return new Category(in);
    }

    public Category[] createCategoryArray(int size)
    {
        return new Category[size];
    }
}
