/*
 * Parcelable enum encoded as its ordinal int; CREATOR decodes by indexing values() with the int it
 * reads.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumMemc implements Parcelable {
    ;

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumMemc> CREATOR = new Parcelable.Creator<EnumMemc>() {
        @Override
        public EnumMemc createFromParcel(Parcel source) {
            // A negative int or one at least values().length throws
            // ArrayIndexOutOfBoundsException.
            return EnumMemc.values()[source.readInt()];
        }

        @Override
        public EnumMemc[] newArray(int size) {
            return new EnumMemc[size];
        }
    };
}
