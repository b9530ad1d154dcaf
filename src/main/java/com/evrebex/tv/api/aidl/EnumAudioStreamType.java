/*
 * Lists the audio stream codec types and moves one across a Parcel as its ordinal int. CREATOR
 * maps the int back by indexing values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 音频流类型
 */ 
public enum EnumAudioStreamType implements Parcelable
{
	/** 无效 */
	AUDIOSTREAM_INVALID,

	/** MPEG音频流 */
	AUDIOSTREAM_MPEG,

	/** MPEG4音频流 */
	AUDIOSTREAM_MPEG4,

	/** AC3P音频流 */
	AUDIOSTREAM_AC3P,

	/** AC3音频流 */
	AUDIOSTREAM_AC3,

	/** AAC音频流 */
	AUDIOSTREAM_AAC,

	/** HEAAC音频流 */
	AUDIOSTREAM_HEAAC,

	/** HEAACV2音频流 */
	AUDIOSTREAM_HEAACV2,

	/** DRA音频流 */
	AUDIOSTREAM_DRA,

	/** Flac音频流 */
	AUDIOSTREAM_FLAC;
	
	public static final Creator<EnumAudioStreamType> CREATOR = new Parcelable.Creator<EnumAudioStreamType>()
	{
		public EnumAudioStreamType createFromParcel(Parcel source)
		{
			// For example, AUDIOSTREAM_AAC is written as 5 and read back as values()[5].
			// AUDIOSTREAM_INVALID is ordinal 0. An int outside 0 to 9 throws
			// ArrayIndexOutOfBoundsException rather than mapping to the invalid constant.
			return EnumAudioStreamType.values()[source.readInt()];
		}

		public EnumAudioStreamType[] newArray(int size)
		{
			return new EnumAudioStreamType[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// The ordinal is the entire wire form, so new stream types must be appended at the end.
		dest.writeInt(ordinal());
	}
}
