/*
 * Lists the analog audio standards. As a Parcelable, a constant travels as its ordinal int, which
 * CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 音频标注
 */ 
public enum EnumAudioStandard implements Parcelable
{
	/** 音频格式-自动 */
	AUDIO_STANDARD_AUTO,

	/** 音频格式--B/G */
	AUDIO_STANDARD_BG,

	/** 音频格式--I */
	AUDIO_STANDARD_I,

	/** 音频格式-D/K */
	AUDIO_STANDARD_DK,

	/** 音频格式-L */
	AUDIO_STANDARD_L,
	
	/** 音频格式-M */
	AUDIO_STANDARD_M;
	
	public static final Creator<EnumAudioStandard> CREATOR = new Parcelable.Creator<EnumAudioStandard>()
	{
		public EnumAudioStandard createFromParcel(Parcel source)
		{
			// For example, AUDIO_STANDARD_DK is written as 3 and read back as values()[3]. A value
			// outside 0 to 5 throws. EntityResolution instead sends this enum with
			// writeSerializable, which uses the constant's name.
			return EnumAudioStandard.values()[source.readInt()];
		}

		public EnumAudioStandard[] newArray(int size)
		{
			return new EnumAudioStandard[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Only this Parcelable path depends on the declaration order.
		dest.writeInt(ordinal());
	}
}
