/*
 * Parcelable equalizer bands, carried over Binder as ordinal ints and rebuilt from values().
 * Treble is 0 and bass is 1, so each EQ_BAND_n is sent as n + 1, and the PEQ bands follow as 12
 * through 16.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumEqBand implements Parcelable{
	EQ_TREBLE, //高音
    EQ_BASS,   //低音
    /**
     * Ordinal 2: the band number in each name runs one behind its int.
     */
    EQ_BAND_1,
    EQ_BAND_2,
    EQ_BAND_3,
    EQ_BAND_4,
    EQ_BAND_5,
    EQ_BAND_6,
    EQ_BAND_7,
    EQ_BAND_8,
    EQ_BAND_9,
    EQ_BAND_10,
    //PEQ
    PEQ_BAND_1, 
    PEQ_BAND_2, 
    PEQ_BAND_3, 
    PEQ_BAND_4, 
    PEQ_BAND_5;
    
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ordinal());
	}
	public static final Parcelable.Creator<EnumEqBand> CREATOR
	                                = new Parcelable.Creator<EnumEqBand>() {
		@Override
		public EnumEqBand createFromParcel(Parcel source) {
			// Valid ints are 0 to 16; others throw ArrayIndexOutOfBoundsException.
			return EnumEqBand.values()[source.readInt()];
		}

		@Override
		public EnumEqBand[] newArray(int size) {
			return new EnumEqBand[size];
		}
	};
}
