/*
 * Parcelable enum sent as its ordinal int and read back by indexing values() with that int.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumNr implements Parcelable {
    ;

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumNr> CREATOR = new Parcelable.Creator<EnumNr>() {
        @Override
        public EnumNr createFromParcel(Parcel source) {
            // An int outside the bounds of values() throws ArrayIndexOutOfBoundsException.
            return EnumNr.values()[source.readInt()];
        }

        @Override
        public EnumNr[] newArray(int size) {
            return new EnumNr[size];
        }
    };
}
