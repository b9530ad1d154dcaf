/*
 * Lists the gain and offset items of color temperature per RGB channel, and moves one across a
 * Parcel as its ordinal int, which CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 颜色温度参数项类型
 */ 
public enum EnumColorTempItem implements Parcelable
{
	/** R增益 */
	COLORTEMP_RED_GAIN,

	/** G增益 */
	COLORTEMP_GREEN_GAIN,

	/** B增益 */
	COLORTEMP_BLUE_GAIN,

	/** R偏移 */
	COLORTEMP_RED_OFFSET,

	/** G偏移 */
	COLORTEMP_GREEN_OFFSET,

	/** B偏移 */
	COLORTEMP_BLUE_OFFSET;
	
	public static final Creator<EnumColorTempItem> CREATOR = new Parcelable.Creator<EnumColorTempItem>()
	{
		public EnumColorTempItem createFromParcel(Parcel source)
		{
			// Gains come first here. For example, COLORTEMP_RED_OFFSET is written as 3 and read
			// back as values()[3]. A value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
			return EnumColorTempItem.values()[source.readInt()];
		}

		public EnumColorTempItem[] newArray(int size)
		{
			return new EnumColorTempItem[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Only the ordinal travels, so both sides must keep the same constant order.
		dest.writeInt(ordinal());
	}
}
