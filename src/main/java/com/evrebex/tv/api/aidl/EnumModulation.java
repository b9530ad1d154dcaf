/*
 * Parcelable enum that stores nothing but its ordinal in the Parcel and is rebuilt by indexing
 * values() with the int read.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumModulation implements Parcelable {
    ;

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the written data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumModulation> CREATOR = new Parcelable.Creator<EnumModulation>() {
        @Override
        public EnumModulation createFromParcel(Parcel source) {
            // Any out-of-range int throws ArrayIndexOutOfBoundsException; one int is consumed.
            return EnumModulation.values()[source.readInt()];
        }

        @Override
        public EnumModulation[] newArray(int size) {
            return new EnumModulation[size];
        }
    };
}
