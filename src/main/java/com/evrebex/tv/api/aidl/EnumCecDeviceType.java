/*
 * Lists the device types of connected peripherals and moves one across a Parcel as its ordinal
 * int, which CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 连接外设类型
 */ 
public enum EnumCecDeviceType implements Parcelable
{
	/** TV设备 */
	CEC_DEVICE_TV,

	/** RECORDER */
	CEC_DEVICE_RECORDER,

	/** 保留设备 */
	CEC_DEVICE_RESERVED,

	/** 调谐器设备 */
	CEC_DEVICE_TUNER,

	/** Playback设备 */
	CEC_DEVICE_PLAYBACK,

	/** 音频设备 */
	CEC_DEVICE_AUDIO_SYSTEM,

	/** 最大无效设备 */
	CEC_DEVICE_MAX;
	
	public static final Creator<EnumCecDeviceType> CREATOR = new Parcelable.Creator<EnumCecDeviceType>()
	{
		public EnumCecDeviceType createFromParcel(Parcel source)
		{
			// For example, CEC_DEVICE_PLAYBACK is written as 4 and read as values()[4].
			// CEC_DEVICE_MAX is the ordinary ordinal 6, and anything above 6 or below 0 throws.
			return EnumCecDeviceType.values()[source.readInt()];
		}

		public EnumCecDeviceType[] newArray(int size)
		{
			return new EnumCecDeviceType[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Only the ordinal is written, so the declaration order is part of the wire format.
		dest.writeInt(ordinal());
	}
}
