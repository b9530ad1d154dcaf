/*
 * Describes one tuning frequency point: an id, a name, a frequency in kHz and a bandwidth. It
 * moves across a Parcel in that field order, and readFromParcel reads back exactly what
 * writeToParcel wrote.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityTvFrequencyData implements Parcelable
{
    /* 频点ID */
    public int freqId;
    
    /* 频点名称 */
    public String name;
    
    /* 频点（单位：KHz） */
    public int frequency;
    
    /* 频道带宽 */
    public EnumTvBandwidth bandwidth;
    
    public EntityTvFrequencyData()
    {
        
    }
    
    public EntityTvFrequencyData(Parcel in)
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
        out.writeInt(freqId);
        
        // writeString also accepts a null name, and readString then returns null.
        out.writeString(name);
        
        out.writeInt(frequency);
        
        // The bandwidth enum is written as a Serializable, so it must be read with
        // readSerializable and cast.
        out.writeSerializable(bandwidth);
    }
    
    public void readFromParcel(Parcel in)
    {
        this.freqId = in.readInt();
        
        this.name = in.readString();
        
        this.frequency = in.readInt();
        
        // This is the last slot. A field added after bandwidth must be written and read after this
        // point on both sides.
        this.bandwidth = (EnumTvBandwidth)in.readSerializable();
    }
    
    public static final Parcelable.Creator<EntityTvFrequencyData> CREATOR = new Creator<EntityTvFrequencyData>()
    {
        
        @Override
        public EntityTvFrequencyData createFromParcel(Parcel in)
        {
            return new EntityTvFrequencyData(in);
        }
        
        @Override
        public EntityTvFrequencyData[] newArray(int size)
        {
            return new EntityTvFrequencyData[size];
        }
    };
}
