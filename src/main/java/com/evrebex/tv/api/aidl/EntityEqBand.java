package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityEqBand implements Parcelable
{
    public EntityEqBand()
    {
    }

    public EntityEqBand(Parcel in)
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

    public static final Parcelable.Creator<EntityEqBand> CREATOR = new Parcelable.Creator<EntityEqBand>()
    {
        public EntityEqBand createFromParcel(Parcel in)
        {
            return new EntityEqBand(in);
        }

        public EntityEqBand[] newArray(int size)
        {
            return new EntityEqBand[size];
        }
    };
}
