/*
 * Parcelable holding no state; it writes no data of its own and the Parcel constructor consumes
 * none, so CREATOR always yields a default instance.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityCiInformationPage implements Parcelable
{
    public EntityCiInformationPage()
    {
    }

    public EntityCiInformationPage(Parcel in)
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes nothing; the Parcel constructor must read exactly what is written here, in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
    }

    public static final Parcelable.Creator<EntityCiInformationPage> CREATOR = new Parcelable.Creator<EntityCiInformationPage>()
    {
        public EntityCiInformationPage createFromParcel(Parcel in)
        {
            return new EntityCiInformationPage(in);
        }

        public EntityCiInformationPage[] newArray(int size)
        {
            return new EntityCiInformationPage[size];
        }
    };
}
