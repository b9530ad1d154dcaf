/*
 * Writes one int, the ordinal, when parceled, and CREATOR reads that int back and returns values()
 * at that index.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumTeletextCharset implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumTeletextCharset> CREATOR = new Parcelable.Creator<EnumTeletextCharset>() {
        @Override
        public EnumTeletextCharset createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException when the int read is negative or at least
            // values().length.
            return EnumTeletextCharset.values()[source.readInt()];
        }

        @Override
        public EnumTeletextCharset[] newArray(int size) {
            // Elements start as null until the Parcel fills them.
            return new EnumTeletextCharset[size];
        }
    };
}
