/*
 * Describes a signal's video and audio standard, pixel resolution, scan mode and frequency, and
 * moves it across a Parcel. writeToParcel and readFromParcel handle all seven fields in one shared
 * order, so a field added to one must be added at the same position in the other. There is no
 * equals, so two instances compare by identity.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityResolution implements Parcelable
{
    /* 视频格式 */
    public EnumVideoStandard videoStandard;
    
    /* 音频格式 */
    public EnumAudioStandard audioStandard;
    
    /* 水平分辨率（像素个数） */
    public int horizontal;
    
    /* 垂直分辨率（像素个数） */
    public int vertical;
    
    /* 是否为隔行扫描 */
    public boolean interlace;
    
    /* 扫描率（亮度还是色差） */
    public int frequency;
    
    /* 是否为视频分辨率类别 */
    public boolean isVideoType;
    
    public EntityResolution()
    {
        
    }
    
    public EntityResolution(Parcel in)
    {
        // Builds the object straight from the Parcel. CREATOR uses this path.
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
        // Both enums are written as Serializable, so on this path they travel by name rather than
        // by their own ordinal-based Parcelable form.
        out.writeSerializable(videoStandard);
        
        out.writeSerializable(audioStandard);
        
        out.writeInt(horizontal);
        
        out.writeInt(vertical);
        
        // Each boolean takes one byte, 1 or 0. Here that is interlace, and later isVideoType.
        out.writeByte((byte)(interlace == true ? 1 : 0));
        
        out.writeInt(frequency);
        
        out.writeByte((byte)(isVideoType == true ? 1 : 0));
    }
    
    public void readFromParcel(Parcel in)
    {
        // The casts assume the slot order of writeToParcel. Reading in a different order would
        // cast the wrong object and throw ClassCastException.
        this.videoStandard = (EnumVideoStandard)in.readSerializable();
        
        this.audioStandard = (EnumAudioStandard)in.readSerializable();
        
        this.horizontal = in.readInt();
        
        this.vertical = in.readInt();
        
        this.interlace = (in.readByte() == 0 ? false : true);
        
        this.frequency = in.readInt();
        
        // Any nonzero byte is read as true, matching the 1 written for true.
        this.isVideoType = (in.readByte() == 0 ? false : true);
    }
    
    public static final Parcelable.Creator<EntityResolution> CREATOR = new Creator<EntityResolution>()
    {
        
        @Override
        public EntityResolution createFromParcel(Parcel in)
        {
            return new EntityResolution(in);
        }
        
        @Override
        public EntityResolution[] newArray(int size)
        {
            return new EntityResolution[size];
        }
    };
}
