/*
 * Lists the supported color depths and moves one across a Parcel as its ordinal int, which CREATOR
 * maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** * 颜色深度 */ 
public enum EnumColorDepth implements Parcelable
{
	/** 颜色深度为6比特 , */
	COLOR_DEPTH_6BIT,

	/** 颜色深度为8比特 */
	COLOR_DEPTH_8BIT,

	/** 颜色深度为10比特 , */
	COLOR_DEPTH_10BIT,

	/** 颜色深度为12比特 , */
	COLOR_DEPTH_12BIT;
	
	public static final Creator<EnumColorDepth> CREATOR = new Parcelable.Creator<EnumColorDepth>()
	{
		public EnumColorDepth createFromParcel(Parcel source)
		{
			// The ordinal is not the bit count. For example, COLOR_DEPTH_10BIT is written as 2 and
			// read as values()[2]. A value outside 0 to 3 throws.
			return EnumColorDepth.values()[source.readInt()];
		}

		public EnumColorDepth[] newArray(int size)
		{
			return new EnumColorDepth[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Writing the ordinal means the wire value depends on the order in which the constants are
		// declared.
		dest.writeInt(ordinal());
	}
}
