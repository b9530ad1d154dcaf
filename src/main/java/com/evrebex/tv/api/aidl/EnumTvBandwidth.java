/*
 * Serializes this enum for Binder as one int, its ordinal, and restores it in createFromParcel by
 * indexing values() with the int read back.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumTvBandwidth implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumTvBandwidth> CREATOR = new Parcelable.Creator<EnumTvBandwidth>() {
        @Override
        public EnumTvBandwidth createFromParcel(Parcel source) {
            // Reads exactly one int, matching the single writeInt in writeToParcel; a value
            // outside values() throws ArrayIndexOutOfBoundsException.
            return EnumTvBandwidth.values()[source.readInt()];
        }

        @Override
        public EnumTvBandwidth[] newArray(int size) {
            return new EnumTvBandwidth[size];
        }
    };
}
