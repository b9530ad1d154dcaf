package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityCrop implements Parcelable
{
    public EntityCrop()
    {
    }

    public EntityCrop(Parcel in)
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

    public static final Parcelable.Creator<EntityCrop> CREATOR = new Parcelable.Creator<EntityCrop>()
    {
        public EntityCrop createFromParcel(Parcel in)
        {
            return new EntityCrop(in);
        }

        public EntityCrop[] newArray(int size)
        {
            return new EntityCrop[size];
        }
    };
}
