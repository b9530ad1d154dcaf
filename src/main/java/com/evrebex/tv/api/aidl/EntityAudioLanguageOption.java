/*
 * Parcelable with no fields: writeToParcel adds nothing to the Parcel and the Parcel constructor
 * reads nothing, so every instance CREATOR builds is in its default state.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried between the TV platform service and its clients; the app reads none of its values.
 */
public class EntityAudioLanguageOption implements Parcelable
{
    public EntityAudioLanguageOption()
    {
    }

    /**
     * Reads nothing, matching writeToParcel; any field given to this class must be read here in
     * the order it is written there.
     */
    public EntityAudioLanguageOption(Parcel in)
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

    public static final Parcelable.Creator<EntityAudioLanguageOption> CREATOR = new Parcelable.Creator<EntityAudioLanguageOption>()
    {
        public EntityAudioLanguageOption createFromParcel(Parcel in)
        {
            return new EntityAudioLanguageOption(in);
        }

        public EntityAudioLanguageOption[] newArray(int size)
        {
            return new EntityAudioLanguageOption[size];
        }
    };
}
