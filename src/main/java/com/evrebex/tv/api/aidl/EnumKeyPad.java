/*
 * Parcelable keypad keys, written as ordinal ints and read back through values(). With K0 first,
 * each KEY_PAD_Kn travels as the int n, which holds only while the eight constants stay in this
 * order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumKeyPad implements Parcelable{
    KEY_PAD_K0,
    KEY_PAD_K1,
    KEY_PAD_K2,
    KEY_PAD_K3,
    KEY_PAD_K4,
    KEY_PAD_K5,
    KEY_PAD_K6,
    /**
     * Ordinal 7, the highest decodable int.
     */
    KEY_PAD_K7;

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ordinal());
	}
	public static final Parcelable.Creator<EnumKeyPad> CREATOR
	                                = new Parcelable.Creator<EnumKeyPad>() {
		@Override
		public EnumKeyPad createFromParcel(Parcel source) {
			// Ints outside 0 to 7 throw ArrayIndexOutOfBoundsException.
			return EnumKeyPad.values()[source.readInt()];
		}

		@Override
		public EnumKeyPad[] newArray(int size) {
			return new EnumKeyPad[size];
		}
	};
}
