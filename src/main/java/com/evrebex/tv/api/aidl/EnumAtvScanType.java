/*
 * Lists the channel search modes, automatic and manual, and moves one across a Parcel as its
 * ordinal int, which CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 节目搜索模式
 */ 
public enum EnumAtvScanType implements Parcelable
{
	/** 自动搜索 */
	TV_SCAN_AUTO_SEARCH,

	/** 手动搜索正方向 */
	TV_SCAN_MANUAL_SEARCH_PLUS,

	/** 手动搜索负方向 */
	TV_SCAN_MANUAL_SEARCH_MINUS,

	/** 正方向进行步进 */
	TV_SCAN_MANUAL_STEP_PLUS,

	/** 负方向进行步进 */
	TV_SCAN_MANUAL_STEP_MINUS;
	
	public static final Creator<EnumAtvScanType> CREATOR = new Parcelable.Creator<EnumAtvScanType>()
	{
		public EnumAtvScanType createFromParcel(Parcel source)
		{
			// For example, TV_SCAN_MANUAL_STEP_PLUS is written as 3 and read as values()[3]. A
			// value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
			return EnumAtvScanType.values()[source.readInt()];
		}

		public EnumAtvScanType[] newArray(int size)
		{
			return new EnumAtvScanType[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Writing only the ordinal ties the wire value to the order in which the constants are
		// declared.
		dest.writeInt(ordinal());
	}
}
