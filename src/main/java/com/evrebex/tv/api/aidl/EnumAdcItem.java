/*
 * Lists the ADC adjustment items for RGB input. Each item crosses a Parcel as its ordinal int, and
 * CREATOR maps that int back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * RGB采气模式下ADC调节，参数项
 */ 
public enum EnumAdcItem implements Parcelable
{
	/** 调整输入信号水平的起始位置，水平起始位置会移动 */
	ADC_HPOSITION,

	/** 调整输入信号的垂直起始位置，垂直起始位置会移动 */
	ADC_VPOSITION,

	/** 调整输入信号的像素之间的时钟周期，会增加或者减少水平的分辨率 */
	ADC_CLOCK,

	/** 消除高频干扰 */
	ADC_PHASE,

	/** R增益 */
	ADC_RED_GAIN,

	/** R偏移 */
	ADC_RED_OFFSET,

	/** G增益 */
	ADC_GREEN_GAIN,

	/** G偏移 */
	ADC_GREEN_OFFSET,

	/** B增益 */
	ADC_BLUE_GAIN,

	/** B偏移 */
	ADC_BLUE_OFFSET;
	
	public static final Creator<EnumAdcItem> CREATOR = new Parcelable.Creator<EnumAdcItem>()
	{
		public EnumAdcItem createFromParcel(Parcel source)
		{
			// The int indexes values(). For example, ADC_PHASE is written as 3 and read back as
			// values()[3]. Inserting or reordering constants shifts every index, and an int
			// outside 0 to 9 throws ArrayIndexOutOfBoundsException.
			return EnumAdcItem.values()[source.readInt()];
		}

		public EnumAdcItem[] newArray(int size)
		{
			return new EnumAdcItem[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Only the ordinal is written, so both processes must share the same constant order.
		dest.writeInt(ordinal());
	}
}
