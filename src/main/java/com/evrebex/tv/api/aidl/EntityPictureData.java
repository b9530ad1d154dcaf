package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityPictureData implements Parcelable
{
    public EntityPictureData()
    {
    }

    public EntityPictureData(Parcel in)
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
    }

    public static final Parcelable.Creator<EntityPictureData> CREATOR = new Parcelable.Creator<EntityPictureData>()
    {
        public EntityPictureData createFromParcel(Parcel in)
        {
            return new EntityPictureData(in);
        }

        public EntityPictureData[] newArray(int size)
        {
            return new EntityPictureData[size];
        }
    };
}
