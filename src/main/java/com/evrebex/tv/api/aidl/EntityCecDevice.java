package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityCecDevice implements Parcelable
{
    public EntityCecDevice()
    {
    }

    public EntityCecDevice(Parcel in)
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

    public static final Parcelable.Creator<EntityCecDevice> CREATOR = new Parcelable.Creator<EntityCecDevice>()
    {
        public EntityCecDevice createFromParcel(Parcel in)
        {
            return new EntityCecDevice(in);
        }

        public EntityCecDevice[] newArray(int size)
        {
            return new EntityCecDevice[size];
        }
    };
}
