package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityChannel implements Parcelable
{
    public EntityChannel()
    {
    }

    public EntityChannel(Parcel in)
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

    public static final Parcelable.Creator<EntityChannel> CREATOR = new Parcelable.Creator<EntityChannel>()
    {
        public EntityChannel createFromParcel(Parcel in)
        {
            return new EntityChannel(in);
        }

        public EntityChannel[] newArray(int size)
        {
            return new EntityChannel[size];
        }
    };
}
