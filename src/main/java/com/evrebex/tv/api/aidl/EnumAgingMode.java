/*
 * Lists the aging mode states and moves one across a Parcel as its ordinal int, which CREATOR maps
 * back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 老化模式设置状态
 */ 
public enum EnumAgingMode implements Parcelable
{
	/** 退出老化模式 */
	AGING_MODE_EXIT,

	/** 用户模式老化 */
	AGING_MODE_USER,

	/** 工厂厂1试产老化 */
	AGING_MODE_FAC_B1,

	/** 工厂厂2试产老化 */
	AGING_MODE_FAC_B2,

	/** 实验室老化 */
	AGING_MODE_LAB;
	
	public static final Creator<EnumAgingMode> CREATOR = new Parcelable.Creator<EnumAgingMode>()
	{
		public EnumAgingMode createFromParcel(Parcel source)
		{
			// For example, AGING_MODE_FAC_B2 is written as 3 and read as values()[3]. Reordering
			// the constants changes what each int means, and a value outside 0 to 4 throws.
			return EnumAgingMode.values()[source.readInt()];
		}

		public EnumAgingMode[] newArray(int size)
		{
			return new EnumAgingMode[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// The ordinal is the whole wire form of this enum.
		dest.writeInt(ordinal());
	}
}
