/*
 * Lists antenna types and moves one across a Parcel as its ordinal int, which CREATOR turns back
 * into a constant through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 天线类型
 */ 
public enum EnumAntennaType implements Parcelable
{
	/** 天线类型－----空气线 */
	ANTENNA_TYPE_AIR,

	/** 天线类型-------线缆 */
	ANTENNA_TYPE_CABLE,

	/** 天线类型--卫视 */
	ANTENNA_TYPE_SATELLITE,

	/** 最大的天线类型,也表示无类型 */
	ANTENNA_TYPE_ALL;
	
	public static final Creator<EnumAntennaType> CREATOR = new Parcelable.Creator<EnumAntennaType>()
	{
		public EnumAntennaType createFromParcel(Parcel source)
		{
			// For example, ANTENNA_TYPE_SATELLITE is written as 2 and read back as values()[2].
			// Any int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return EnumAntennaType.values()[source.readInt()];
		}

		public EnumAntennaType[] newArray(int size)
		{
			return new EnumAntennaType[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Since only the ordinal is sent, new constants must go at the end to keep existing ints
		// stable.
		dest.writeInt(ordinal());
	}
}
