/*
 * Lists the picture display modes and moves one across a Parcel as its ordinal int. CREATOR maps
 * the int back by indexing values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 显示模式
 */ 
public enum EnumAspect implements Parcelable
{
	/** Auto */
	ASPECT_AUTO,

	/** Full */
	ASPECT_FULL,

	/** 16:9 */
	ASPECT_16X9,

	/** 14:9 */
	ASPECT_14X9,

	/** 4:3 */
	ASPECT_4X3,

	/** Panorama */
	ASPECT_PANORAMA,

	/** Dot By Dot */
	ASPECT_DOTBYDOT,

	/** Subtitle */
	ASPECT_SUBTITLE,

	/** Zoom1 */
	ASPECT_ZOOM1,

	/** Zoom2 */
	ASPECT_ZOOM2,
	
	/** Normal */
    APSECT_NORMAL,
    
    /** Zoom */
    ASPECT_ZOOM,
    
    /** Wide */
    ASPECT_WIDE,
    
    /** Cinema */
    ASPECT_CINEMA;
	
	public static final Creator<EnumAspect> CREATOR = new Parcelable.Creator<EnumAspect>()
	{
		public EnumAspect createFromParcel(Parcel source)
		{
			// For example, ASPECT_4X3 is written as 4 and comes back as values()[4]. There are
			// fourteen constants, so any int outside 0 to 13 throws. Reordering the list, or
			// inserting into it, remaps every later mode.
			return EnumAspect.values()[source.readInt()];
		}

		public EnumAspect[] newArray(int size)
		{
			return new EnumAspect[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// The ordinal is the only data written, so both sides need the same constant list.
		dest.writeInt(ordinal());
	}
}
