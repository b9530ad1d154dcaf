package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityEpgEvent implements Parcelable
{
    public EntityEpgEvent()
    {
    }

    public EntityEpgEvent(Parcel in)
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

    public static final Parcelable.Creator<EntityEpgEvent> CREATOR = new Parcelable.Creator<EntityEpgEvent>()
    {
        public EntityEpgEvent createFromParcel(Parcel in)
        {
            return new EntityEpgEvent(in);
        }

        public EntityEpgEvent[] newArray(int size)
        {
            return new EntityEpgEvent[size];
        }
    };
}
