/*
 * Parcelable.Creator behind Topic.CREATOR: createFromParcel delegates to Topic's Parcel
 * constructor, and newArray returns a null-filled array.
 */
package com.zaltenia.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicCreator implements Parcelable.Creator
{
    @Override
    public Topic createFromParcel(Parcel source)
    {
        return readTopic(source);
    }

    @Override
    public Topic[] newArray(int size)
    {
        return createTopicArray(size);
    }

    public Topic readTopic(Parcel in)
    {
        return new Topic(in);
    }

    public Topic[] createTopicArray(int size)
    {
        return new Topic[size];
    }
}
