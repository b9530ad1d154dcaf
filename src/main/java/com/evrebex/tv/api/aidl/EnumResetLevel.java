/*
 * Writes the ordinal as an int and reads a constant back as values() at that int, so the ordinal
 * is all that crosses.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumResetLevel implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumResetLevel> CREATOR = new Parcelable.Creator<EnumResetLevel>() {
        @Override
        public EnumResetLevel createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException for an int out of range of values().
            return EnumResetLevel.values()[source.readInt()];
        }

        @Override
        public EnumResetLevel[] newArray(int size) {
            return new EnumResetLevel[size];
        }
    };
}
