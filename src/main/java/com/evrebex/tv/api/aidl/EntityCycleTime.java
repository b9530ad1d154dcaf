package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityCycleTime implements Parcelable
{
    public EntityCycleTime()
    {
    }

    public EntityCycleTime(Parcel in)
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

    public static final Parcelable.Creator<EntityCycleTime> CREATOR = new Parcelable.Creator<EntityCycleTime>()
    {
        public EntityCycleTime createFromParcel(Parcel in)
        {
            return new EntityCycleTime(in);
        }

        public EntityCycleTime[] newArray(int size)
        {
            return new EntityCycleTime[size];
        }
    };
}
