/*
 * Writes only the ordinal of a constant to a Parcel and reads a constant back as values() at that
 * int.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumMirror implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumMirror> CREATOR = new Parcelable.Creator<EnumMirror>() {
        @Override
        public EnumMirror createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException for any int outside the bounds of values().
            return EnumMirror.values()[source.readInt()];
        }

        @Override
        public EnumMirror[] newArray(int size) {
            // Elements start as null.
            return new EnumMirror[size];
        }
    };
}
