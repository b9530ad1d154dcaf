/*
 * Moves an input source's four fields through a Parcel; the Parcel constructor, used by CREATOR,
 * calls readFromParcel to rebuild instances.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One input source of the TV: id, display name, category and connection state. Field order in
 * writeToParcel is the wire layout that readFromParcel mirrors.
 */
public class EntityInputSource implements Parcelable
{
    public int id;

    public String name;

    public EnumInputSourceCategory category;

    public EnumInputStatus status;

    public EntityInputSource()
    {
    }

    public EntityInputSource(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(id);
        out.writeString(name);
        // The two enums go through Java serialization rather than their own ordinal-based
        // writeToParcel, so each is sent by name.
        out.writeSerializable(category);
        out.writeSerializable(status);
    }

    /**
     * Overwrites all four fields, so an existing object can be refilled.
     */
    public void readFromParcel(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
        // A null category or status reads back as null; another type in the stream makes the cast
        // throw ClassCastException.
        category = (EnumInputSourceCategory) in.readSerializable();
        status = (EnumInputStatus) in.readSerializable();
    }

    public static final Parcelable.Creator<EntityInputSource> CREATOR = new Parcelable.Creator<EntityInputSource>()
    {
        public EntityInputSource createFromParcel(Parcel in)
        {
            return new EntityInputSource(in);
        }

        public EntityInputSource[] newArray(int size)
        {
            return new EntityInputSource[size];
        }
    };
}
