/*
 * Empty Parcelable: nothing is written to or read from the Parcel, and createFromParcel returns a
 * new instance with no state.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityPvrRecordFile implements Parcelable
{
    public EntityPvrRecordFile()
    {
    }

    public EntityPvrRecordFile(Parcel in)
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

    /**
     * Must stay a public static field named CREATOR, since Android finds it by that name when
     * reading the type from a Parcel.
     */
    public static final Parcelable.Creator<EntityPvrRecordFile> CREATOR = new Parcelable.Creator<EntityPvrRecordFile>()
    {
        public EntityPvrRecordFile createFromParcel(Parcel in)
        {
            return new EntityPvrRecordFile(in);
        }

        public EntityPvrRecordFile[] newArray(int size)
        {
            return new EntityPvrRecordFile[size];
        }
    };
}
