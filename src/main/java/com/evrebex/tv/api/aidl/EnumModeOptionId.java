/*
 * Moves a constant through a Parcel as one int, its ordinal; CREATOR reads the int and returns the
 * constant at that index of values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumModeOptionId implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumModeOptionId> CREATOR = new Parcelable.Creator<EnumModeOptionId>() {
        @Override
        public EnumModeOptionId createFromParcel(Parcel source) {
            // An index below zero or not below values().length throws
            // ArrayIndexOutOfBoundsException.
            return EnumModeOptionId.values()[source.readInt()];
        }

        @Override
        public EnumModeOptionId[] newArray(int size) {
            return new EnumModeOptionId[size];
        }
    };
}
