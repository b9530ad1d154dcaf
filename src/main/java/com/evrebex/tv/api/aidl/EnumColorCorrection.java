/*
 * Lists the hues that color correction can adjust, and moves one across a Parcel as its ordinal
 * int, which CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 颜色矩阵校正类型
 */ 
public enum EnumColorCorrection implements Parcelable
{
	/** 红色颜色校正 */
	COLOR_CORRECTION_RED,

	/** 绿色颜色校正 */
	COLOR_CORRECTION_GREEN,

	/** 蓝色颜色校正 */
	COLOR_CORRECTION_BLUE,

	/** 青色颜色校正 */
	COLOR_CORRECTION_CYAN,

	/** 品色（紫红色）颜色校正 */
	COLOR_CORRECTION_MAGENTA,

	/** 黄色颜色校正 */
	COLOR_CORRECTION_YELLOW,

	/** 肤色颜色校正 */
	COLOR_CORRECTION_FLESHTONE;
	
	public static final Creator<EnumColorCorrection> CREATOR = new Parcelable.Creator<EnumColorCorrection>()
	{
		public EnumColorCorrection createFromParcel(Parcel source)
		{
			// For example, COLOR_CORRECTION_MAGENTA is written as 4 and read as values()[4]. The
			// seven constants accept only 0 to 6, and any other value throws
			// ArrayIndexOutOfBoundsException.
			return EnumColorCorrection.values()[source.readInt()];
		}

		public EnumColorCorrection[] newArray(int size)
		{
			return new EnumColorCorrection[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// The ordinal is the only data written, so inserting a hue mid-list would shift the
		// meaning of every later int.
		dest.writeInt(ordinal());
	}
}
